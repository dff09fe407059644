/*
 * Routes clicks on the modules of the found page to their screens and reports which module was
 * entered. Each case sets an action string and opens an activity. The six song and story item
 * cases also build a NowPlayingObj from the host's foundObj lists and store it under "playedlist"
 * before opening the player. The three question cases build a QuestionObj from one entry of the
 * question list. After the switch, the action is passed to f_2.a together with the host's
 * activity.
 */
package com.jalrilin.pocketbaby.ui;

import android.text.TextUtils;
import android.view.View;

import com.b.b.f_2;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.OnChildClickListener;
import com.jalrilin.pocketbaby.obj.FoundBuyInfoObj;
import com.jalrilin.pocketbaby.obj.NowPlayingObj;
import com.jalrilin.pocketbaby.obj.QuestionListObj;
import com.jalrilin.pocketbaby.obj.QuestionObj;
import com.jalrilin.pocketbaby.ui.albums.AlbumsActivity;
import com.jalrilin.pocketbaby.ui.found.FlashSalesActivity;
import com.jalrilin.pocketbaby.ui.found.PersonalDoctorActivity;
import com.jalrilin.pocketbaby.ui.found.SongsListActivity;
import com.jalrilin.pocketbaby.ui.found.SongsStoryDetailsActivity;
import com.jalrilin.pocketbaby.ui.found.StorysListActivity;
import com.jalrilin.pocketbaby.ui.qa.QuestionActivity;
import com.jalrilin.pocketbaby.ui.qa.QuestionDetailActivity;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

class FoundModuleClickListener implements OnChildClickListener {
    final FoundFragment host;

    FoundModuleClickListener(FoundFragment host) {
        this.host = host;
    }

    @Override
    public void onChildClick(View view, int position) {
        // Stays empty for any id that no case matches, and f_2.a is still called with that empty
        // string.
        String action = "";
        // Built on every click, but only the six song and story item cases fill it and store it.
        NowPlayingObj playingObj = new NowPlayingObj();
        switch (view.getId()) {
            // Several cases fall through so that two or more ids share one route, for example
            // iv_sales_detail and ll_shangou.
            case R.id.iv_sales_detail:
            case R.id.ll_shangou: // 闪购
                action = "enterSalesModule";
                FoundBuyInfoObj buyInfoObj = host.foundObj.getBuyInfo();
                // TextUtils.isEmpty treats both a null and an empty acskey as empty. Such a value
                // shows a toast; otherwise FlashSalesActivity opens with the buy url.
                if (TextUtils.isEmpty(buyInfoObj.getAcskey())) {
                    host.showToast("\u5f53\u524d\u6ca1\u6709\u95ea\u8d2d\u6d3b\u52a8");
                } else {
                    host.openActivity(FlashSalesActivity.class, buyInfoObj.getBuyurl());
                }
                break;
            case R.id.iv_album_detail:
            case R.id.iv_album_o:
            case R.id.iv_album_t:
            case R.id.iv_album_h: // 宝宝相册
                action = "enterAlbumModule";
                host.openActivity(AlbumsActivity.class);
                break;
            case R.id.iv_question_detail: { // 问答
                action = "enterQandAModule";
                host.openActivity(QuestionActivity.class);
                break;
            }
            case R.id.iv_doctor_detail:
            case R.id.ll_doctor: { // 我的医生
                action = "enterDoctorModule";
                host.openActivity(PersonalDoctorActivity.class);
                break;
            }
            case R.id.iv_song_detail: // 儿歌列表
                action = "enterSongModule";
                host.openActivity(SongsListActivity.class);
                break;
            // The three song items differ only in playLocation: 0, 1 or 2 for ll_songs_o,
            // ll_songs_t and ll_songs_h. Here musictype is "0", while the story cases use "1";
            // playType is "0" in all six.
            case R.id.ll_songs_o:
                action = "enterSongModule";
                playingObj.setPlayLocation(0);
                playingObj.setMusictype("0");
                playingObj.setPlayType("0");
                playingObj.setSongsStorysObj(host.foundObj.getSongList());
                // The player screen is handed only "1". The list and location travel through the
                // "playedlist" preference, which is why it is written before the activity is
                // opened.
                PreferenceUtils.putObject(host.activity, "playedlist", playingObj);
                host.openActivity(SongsStoryDetailsActivity.class, "1");// 儿歌播放页面
                break;
            case R.id.ll_songs_t:
                action = "enterSongModule";
                playingObj.setPlayLocation(1);
                playingObj.setMusictype("0");
                playingObj.setPlayType("0");
                playingObj.setSongsStorysObj(host.foundObj.getSongList());
                PreferenceUtils.putObject(host.activity, "playedlist", playingObj);
                host.openActivity(SongsStoryDetailsActivity.class, "1");// 儿歌播放页面
                break;
            case R.id.ll_songs_h:
                action = "enterSongModule";
                playingObj.setPlayLocation(2);
                playingObj.setMusictype("0");
                playingObj.setPlayType("0");
                playingObj.setSongsStorysObj(host.foundObj.getSongList());
                PreferenceUtils.putObject(host.activity, "playedlist", playingObj);
                host.openActivity(SongsStoryDetailsActivity.class, "1");// 儿歌播放页面
                break;

            // The story items mirror the song items, but use musictype "1" and getStoryList. In
            // ll_story_h the setters run in a different order, with the same result.
            case R.id.ll_story_o:
                action = "enterStoryModule";
                playingObj.setPlayLocation(0);
                playingObj.setMusictype("1");
                playingObj.setPlayType("0");
                playingObj.setSongsStorysObj(host.foundObj.getStoryList());
                PreferenceUtils.putObject(host.activity, "playedlist", playingObj);
                host.openActivity(SongsStoryDetailsActivity.class, "1");
                break;
            case R.id.ll_story_t:
                action = "enterStoryModule";
                playingObj.setPlayLocation(1);
                playingObj.setMusictype("1");
                playingObj.setPlayType("0");
                playingObj.setSongsStorysObj(host.foundObj.getStoryList());
                PreferenceUtils.putObject(host.activity, "playedlist", playingObj);
                host.openActivity(SongsStoryDetailsActivity.class, "1");
                break;
            case R.id.ll_story_h:
                action = "enterStoryModule";
                playingObj.setPlayLocation(2);
                playingObj.setPlayType("0");
                playingObj.setMusictype("1");
                playingObj.setSongsStorysObj(host.foundObj.getStoryList());
                PreferenceUtils.putObject(host.activity, "playedlist", playingObj);
                host.openActivity(SongsStoryDetailsActivity.class, "1");
                break;
            case R.id.iv_story_detail:
                action = "enterStoryModule";
                host.openActivity(StorysListActivity.class);
                break;
            // tv_question_o, tv_question_t and tv_question_h read entries 0, 1 and 2 of
            // getQuestionList. The list needs enough entries for the item clicked, for example
            // three for tv_question_h, or get throws.
            case R.id.tv_question_o: {
                QuestionListObj questionModel = host.foundObj.getQuestionList().get(0);
                QuestionObj questionObj = new QuestionObj();
                // The question's acskey becomes the questionid handed to QuestionDetailActivity,
                // along with its user and baby ids and isapp "1".
                questionObj.setQuestionid(questionModel.getAcskey());
                questionObj.setUserid(questionModel.getUserid());
                questionObj.setBabyid(questionModel.getBabyid());
                questionObj.setIsapp("1");
                host.openActivity(QuestionDetailActivity.class, questionObj);
                action = "enterQandAModule";
                break;
            }
            case R.id.tv_question_t: {
                QuestionListObj questionModel = host.foundObj.getQuestionList().get(1);
                QuestionObj questionObj = new QuestionObj();
                questionObj.setQuestionid(questionModel.getAcskey());
                questionObj.setUserid(questionModel.getUserid());
                questionObj.setBabyid(questionModel.getBabyid());
                questionObj.setIsapp("1");
                host.openActivity(QuestionDetailActivity.class, questionObj);
                action = "enterQandAModule";
                break;
            }
            case R.id.tv_question_h: {
                QuestionListObj questionModel = host.foundObj.getQuestionList().get(2);
                QuestionObj questionObj = new QuestionObj();
                questionObj.setQuestionid(questionModel.getAcskey());
                questionObj.setUserid(questionModel.getUserid());
                questionObj.setBabyid(questionModel.getBabyid());
                questionObj.setIsapp("1");
                host.openActivity(QuestionDetailActivity.class, questionObj);
                action = "enterQandAModule";
                break;
            }
        }
        // Called exactly once per click, after routing, for every id including unmatched ones.
        f_2.a(host.activity, action);
    }
}

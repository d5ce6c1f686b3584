/*
 * Presenter for the competition screen that reads the visible mode from the general preferences
 * and keeps one vote flag per contest id in the competition preferences. It attaches its view in
 * the constructor, so no separate attachView call is needed.
 */
package pl.ralvobex.category;

import pl.ralvobex.base.mvp.BasePresenter;
import pl.ralvobex.database.CompetitionPreferenceHelper;
import pl.ralvobex.database.PreferencesHelper;

public class CompetitionPresenter extends BasePresenter<CompetitionMVPView> {

    public PreferencesHelper preferencesHelper;
    public CompetitionPreferenceHelper competitionPreferenceHelper;

    public CompetitionPresenter(CompetitionMVPView mvpView, PreferencesHelper helper, CompetitionPreferenceHelper prefsHelper
    
    ) {
        attachView(mvpView);
        this.preferencesHelper = helper;
        this.competitionPreferenceHelper = prefsHelper;
    }

    public String getVisibleMode() {
        return preferencesHelper.getVisibleMode();
    }

    public boolean getVoteFlag(String contestId) {
        // An id that was never stored reads as false.
        return competitionPreferenceHelper.getBoolean(contestId, false);
    }

    public void setVotedFlag(String contestId, boolean voted) {
        // Storing again under the same contest id replaces the earlier flag.
        competitionPreferenceHelper.putBoolean(contestId, voted);
    }

}

/*
 * Feeds a RecyclerView with category cards built from a list of StaffRecommendItemResponse items.
 * The rows are video cards in three sizes, an optional like/dislike or multiple-choice poll at
 * position 1, an end-of-list marker, and a loading row. getViewType picks a type for each
 * position, onCreateView inflates the matching layout, and onBindViewHolder hands each holder to
 * its own bind method. The responses list, the display size and the theme flags are shared state
 * read at bind time. Votes and favourite taps update the item in place and rebind, then report to
 * the listener, AdsPresenter or EventBus.
 */
package pl.ralvobex.category;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.iamtheib.infiniterecyclerview.InfiniteAdapter;
import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.ralvobex.adapter.BaseViewHolder;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.constants.EDisplay;
import pl.ralvobex.data.eventBus.FavoriteChanged;
import pl.ralvobex.data.questionnaire.Answer;
import pl.ralvobex.data.questionnaire.Question;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.database.CompetitionPreferenceHelper;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.presenter.AdsPresenter;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.ColorUtils;
import pl.ralvobex.utils.FontUtils;
import pl.ralvobex.utils.GlideUtils;
import pl.ralvobex.utils.ImageUtil;
import pl.ralvobex.utils.ScreenUtils;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.utils.WebUtil;
import pl.ralvobex.view.widget.CustomProgressBar;
import pl.ralvobex.view.widget.ItemQuestResultView;
import pl.ralvobex.view.widget.VideoDescriptionTextView;
import pl.ralvobex.view.widget.VideoTitleTextView;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class CategoryAdapter extends InfiniteAdapter {
    /**
     * Held by reference: the constructor and setmStaffRecommendItemResponses store the caller's
     * list itself, so refresh, addMoreItems and removeItem change that same list object.
     */
    public List<StaffRecommendItemResponse> responses = new ArrayList<>();
    public VideoClickListener clickListener;
    /**
     * Per-item vote flags keyed by item id; bindVideo reads them to decide whether to show the
     * voted marker.
     */
    public CompetitionPreferenceHelper competitionPrefs;
    /**
     * Must be set through setEDisplay before any row past position 0 is typed, because getViewType
     * switches on it and switching on a null enum throws NullPointerException.
     */
    public EDisplay display;
    public Context context;
    /**
     * Cached theme flags read by every bind method; changeTheme refreshes both, and bindVideo also
     * re-reads contrastEnabled on each call.
     */
    public boolean contrastEnabled;
    public boolean darkModeEnabled;

    /**
     * When no preference is stored, contrast defaults to off and dark mode to on.
     */
    public CategoryAdapter(Context context, ArrayList<StaffRecommendItemResponse> responses) {
        this.responses = responses;
        competitionPrefs = CompetitionPreferenceHelper.getInstance(RalvobexApplication.getAppContext());
        this.context = context;
        contrastEnabled = PreferencesHelper.getInstance(context).getBoolean("PREF_CONTRAST_ENABLED", false);
        darkModeEnabled = PreferencesHelper.getInstance(context).getBoolean("PREF_DARK_MODE_ENABLED", true);
    }

    @Override
    public int getCount() {
        return responses.size();
    }

    @Override
    public RecyclerView.ViewHolder getLoadingViewHolder(ViewGroup parent) {
        return new LoadMore(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false));
    }

    /**
     * LoadMore and NoMoreVideo are recognised by holder class, and poll rows by view type 4 or 3;
     * anything else is cast to VideoViewHolder. A new view type therefore needs its own branch
     * here, or the cast throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("getItemViewType", "" + getItemViewType(position));
        if (holder instanceof LoadMore) {
            bindLoadMore((LoadMore) holder);
        } else if (holder instanceof NoMoreVideo) {
            bindNoMoreVideo((NoMoreVideo) holder);
        } else if (getItemViewType(position) == 4) {
            bindQuestionChoice((QuestionChoiceViewHolder) holder, position);
        } else if (getItemViewType(position) == 3) {
            bindQuestionLike((QuestionLikeViewHolder) holder, position);
        } else {
            bindVideo((VideoViewHolder) holder, position);
        }

        // Scales every row's text by the current FontManager scale after the type-specific bind,
        // which is why changeFontSize only has to request a rebind.
        ViewGroupUtil.scaleUp(holder.itemView, FontManager.getDefault().getScale());
        super.onBindViewHolder(holder, position);
    }

    /**
     * Position 0 is always the large card (-1). Position 1 becomes a poll row (3 for question type
     * 0, 4 for type 1) when its item carries a question. An item flagged isNomoreItem becomes -2.
     * Otherwise the display decides: -1 on PHONE_NORMAL, 1 on either normal tablet mode and 2 for
     * all other values. For example, a plain video at position 5 on TABLET_PORTRAIT_NORMAL gets
     * type 1, and the same item on PHONE_SMALL gets 2.
     */
    @Override
    public int getViewType(int position) {

        if (position == 0)
            return -1;

        // The size check keeps get(1) from running on a one-item list; a question of any other
        // type falls through to the checks below.
        if (position == 1 && responses.size() > position)
        {
            StaffRecommendItemResponse item = responses.get(position);

            if (item.getQuestion() != null)
            {
                Question question = item.getQuestion();

                // question type 0 is a like/dislike question, 1 is a multiple choice question
                if (question.getQuestion_type() == 0)
                    return 3;
                else if (question.getQuestion_type() == 1)
                    return 4;
            }
        }

        // Checked before the display switch, so the end marker keeps its own layout at every
        // screen size; position 0 never reaches this check because it has already returned -1.
        if (position < responses.size() && responses.get(position).isNomoreItem())
            return -2;

        switch (display) {
            case PHONE_NORMAL:
                return -1;
            case TABLET_PORTRAIT_NORMAL:
            case TABLET_LANDSCAPE_NORMAL:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * Types 3 and 4 map to the two poll layouts and -2 to the end marker. -1, 1 and every other
     * value produce a VideoViewHolder from the large, normal or small card layout respectively.
     */
    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 3:
                return new QuestionLikeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_like, parent, false));
            case 4:
                return new QuestionChoiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_choice, parent, false));
            case -1:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_video_cat, parent, false));
            case 1:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_video_normal_cat, parent, false));
            case -2:
                return new NoMoreVideo(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_no_more_video, parent, false));
            default:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_video_small_cat, parent, false));
        }
    }

    public List<StaffRecommendItemResponse> getmStaffRecommendItemResponses() {
        return responses;
    }

    public void setmStaffRecommendItemResponses(List<StaffRecommendItemResponse> responses) {
        this.responses = responses;
    }

    public void setVideoClickListener(VideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEDisplay(EDisplay display) {
        this.display = display;
    }

    /**
     * Only requests a rebind; the new scale is read from FontManager during binding.
     */
    public void changeFontSize() {
        notifyDataSetChanged();
    }

    public void refresh() {
        // Clears the shared list in place, so the list object given to the constructor is emptied
        // as well.
        responses.clear();
        notifyDataSetChanged();
    }

    /**
     * Re-reads both theme preferences and rebinds every row so the new colours and backgrounds
     * take effect.
     */
    public void changeTheme() {
        contrastEnabled = PreferencesHelper.getInstance(context)
                .getBoolean("PREF_CONTRAST_ENABLED", false);
        darkModeEnabled = PreferencesHelper.getInstance(context)
                .getBoolean("PREF_DARK_MODE_ENABLED", true);
        notifyDataSetChanged();
    }

    /**
     * moreDataLoaded receives the first new index and the number added; with 10 items, adding one
     * gives moreDataLoaded(10, 1).
     */
    public void addMoreItem(StaffRecommendItemResponse item) {
        int startIndex = responses.size();
        responses.add(item);
        moreDataLoaded(startIndex, responses.size() - startIndex);
    }

    /**
     * Same as addMoreItem for a batch: 10 items plus 3 more gives moreDataLoaded(10, 3), and an
     * empty batch reports a count of 0.
     */
    public void addMoreItems(List<StaffRecommendItemResponse> more) {
        int startIndex = responses.size();
        responses.addAll(more);
        moreDataLoaded(startIndex, responses.size() - startIndex);
    }

    /**
     * Fills one video card: thumbnail, age badge, line limits, title and description, the status
     * banner in llAdditional, the unselected styling, progress, and the favourite icon with its
     * click handler.
     */
    public final void bindVideo(VideoViewHolder holder, int position) {
        final StaffRecommendItemResponse item = responses.get(position);
        ImageUtil.loadImageView(holder.ivThumbnail, Utility.getAspectUrl(item.getThumbnails()), getItemViewType(position));

        // Age group 0 hides the badge. 7, 12, 16 and 18 load the normal or contrast badge. Any
        // other value leaves the badge visible without loading a new image, so it keeps whatever
        // the reused view already showed.
        if (item.getAgeGroup() == 0) {
            holder.ivAge.setVisibility(View.GONE);
        } else {
            holder.ivAge.setVisibility(View.VISIBLE);

            switch (item.getAgeGroup()) {
                case 7:
                    GlideUtils.load(context, contrastEnabled ? R.drawable.age_7_contrast : R.drawable.age_restriction_7, holder.ivAge);
                    break;
                case 12:
                    GlideUtils.load(context, contrastEnabled ? R.drawable.age_12_contrast : R.drawable.age_restriction_12, holder.ivAge);
                    break;
                case 16:
                    GlideUtils.load(context, contrastEnabled ? R.drawable.age_16_contrast : R.drawable.age_restriction_16, holder.ivAge);

                    break;
                case 18:
                    GlideUtils.load(context, contrastEnabled ? R.drawable.age_18_contrast : R.drawable.age_restriction_18, holder.ivAge);
                    break;
            }
        }

        // On the three small displays only the first card gets two lines of title and description,
        // and the rest get one; all other displays always get two.
        if (display == EDisplay.PHONE_SMALL ||
                display == EDisplay.TABLET_LANDSCAPE_SMALL ||
                display == EDisplay.TABLET_PORTRAIT_SMALL) {
            if (position == 0) {
                holder.tvTitle.setMaxLines(2);
                holder.tvVidDes.setMaxLines(2);
            } else {
                holder.tvTitle.setMaxLines(1);
                holder.tvVidDes.setMaxLines(1);
            }
        } else {
            holder.tvTitle.setMaxLines(2);
            holder.tvVidDes.setMaxLines(2);
        }
        // Video title
        holder.tvTitle.setText(TextUtils.isEmpty(item.getName()) ? item.getObject().getTitle() : item.getName());
        // Video des
        holder.tvVidDes.setText(item.getDescription());
        holder.llVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, not when the card is bound, so one
                // set after binding still receives clicks.
                if (clickListener != null) {
                    clickListener.onVideoClickListener(item);
                }
            }
        });

        // Resets the bell tint on every bind because bindStartingSoon tints it red, and a reused
        // holder would otherwise keep that tint.
        ImageUtil.changeTintColor(holder.imgBell, contrastEnabled ? R.color.colorContrast : android.R.color.white);

        // cpid WEB_KONKUR_CP_ID with a stored vote flag for this item id shows the voted marker.
        // This check runs before the live/TV timing and overrides it.
        if (item.getCpid() == WebUtil.WEB_KONKUR_CP_ID
                && competitionPrefs.getBoolean(item.getId(), false)) {
            bindVoted(holder);
            Log.d("CategoryAdapter", "bindVideoView: "+holder.getItemViewType());
        } else if (item.isTv() || item.isLive()) {
            long startingTime = item.getStartTime();
            int type = item.getValidType(startingTime);

            switch (type) {
                case StaffRecommendItemResponse.TYPE_STARTING:
                    bindStartingSoon(holder);
                    break;
                case StaffRecommendItemResponse.TYPE_NOT_STARTED:
                    bindVodNotStarted(holder, startingTime);
                    break;
                default:
                    holder.llAdditional.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.llAdditional.setVisibility(View.GONE);
        }

        // Cards are always bound unselected here.
        applySelectedState(holder, false);
        holder.pbTimer.setProgress(item.getProgressPlayed());
        // The category label and icon are always hidden on these cards.
        holder.tvCategory.setVisibility(View.GONE);
        holder.imgCategory.setVisibility(View.GONE);
        bindFavoriteIcon(holder.imgFav, holder.imgCheck, item.isFav(), item);
        // Items with cpid WEB_KONKUR_CP_ID never show the favourite toggle.
        holder.imgFav.setVisibility(item.getCpid() == WebUtil.WEB_KONKUR_CP_ID ? View.GONE : View.VISIBLE);
        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is toggled first so that the icon and the listener both see the new
                // state.
                item.setFav(!item.isFav());
                bindFavoriteIcon(((ImageView) view), holder.imgCheck, item.isFav(),item);
                if (clickListener != null) {
                    clickListener.onFavoriteClick(item);
                    // Only on the favourites screen, and only when a listener is set, does the tap
                    // also remove the card at the position captured at bind time and post
                    // FavoriteChanged on the default EventBus.
                    if (item.getScreenType() == StaffRecommendItemResponse.ScreenType.FAVORITE) {
                        removeItem(position);
                        Log.e("favoriteRemoved", "fav favoriteRemoved");
                        EventBus.getDefault().post(new FavoriteChanged(item));
                    }
                }
            }
        });

        // Re-reads the contrast preference on every video bind, updating the cached flag the other
        // bind methods use. The resulting colour is written after the banner methods above have
        // set theirs, so it is the one tvVodLength ends up with.
        contrastEnabled = PreferencesHelper.getInstance(context)
                .getBoolean("PREF_CONTRAST_ENABLED", false);
        holder.tvVodLength.setTextColor(context.getResources()
                .getColor(!contrastEnabled ? android.R.color.white : R.color.colorContrast));

        // The same scaling runs again in onBindViewHolder after this method returns.
        ViewGroupUtil.scaleUp(holder.itemView, FontManager.getDefault().getScale());
    }

    public final void bindLoadMore(LoadMore holder) {
        // Reapplies the theme colour on each bind so a reused spinner follows the current theme,
        // not the one in effect when the holder was created.
        holder.skvLoading.setColor(ColorUtils.getNormalColor(holder.skvLoading.getContext()));
    }

    public final void bindNoMoreVideo(NoMoreVideo holder) {
        // Repeats the styling from the NoMoreVideo constructor so reused holders pick up theme
        // changes.
        holder.rlNoMoreVod.setBackground(ColorUtils.getDrawableTintBgColor(holder.rlNoMoreVod.getContext()));
        holder.tvNoMoreVod.setTextColor(ColorUtils.getTextSecondColor(holder.rlNoMoreVod.getContext()));
    }

    /**
     * Replaces the bell tint reset in bindVideo with red and uses the theme text colour for the
     * starting-soon message.
     */
    public final void bindStartingSoon(VideoViewHolder holder) {
        holder.imgBell.setImageResource(R.drawable.ic_bell_white_48dp);
        ImageUtil.changeTintColor(holder.imgBell, R.color.red);
        holder.tvVodLength.setText(R.string.vod_start_not_far);
        holder.llAdditional.setVisibility(View.VISIBLE);
        holder.tvVodLength.setTextColor(ColorUtils.getColor(holder.tvVodLength.getContext(), R.attr.textColor));
    }

    /**
     * Shows a check icon and the voted text; unlike the other banner methods it also forces
     * tvVodLength visible.
     */
    public final void bindVoted(VideoViewHolder holder) {
        holder.imgBell.setImageResource(R.drawable.ic_check_round);
        holder.tvVodLength.setText(R.string.competition_voted);
        holder.llAdditional.setVisibility(View.VISIBLE);
        holder.tvVodLength.setVisibility(View.VISIBLE);
    }

    public final void bindVodNotStarted(VideoViewHolder holder, long startTime) {
        holder.imgBell.setImageResource(R.drawable.ic_bell_white_48dp);
        // The start time in milliseconds is formatted by Utility.millisToDateTime and placed into
        // the vod_not_started string.
        holder.tvVodLength.setText(context.getString(R.string.vod_not_started,
                Utility.millisToDateTime(context, startTime)));
        holder.llAdditional.setVisibility(View.VISIBLE);
        holder.tvVodLength.setTextColor(ColorUtils.getColor(holder.tvVodLength.getContext(), R.attr.textColor));
    }

    /**
     * Selected cards get the contrast colour or red behind the title. Unselected cards get black
     * when contrast or dark mode is on, and white_default otherwise. The title, description and
     * progress bar are switched to the same state.
     */
    public final void applySelectedState(final VideoViewHolder holder, boolean isSelected) {

        if (isSelected) {
            holder.llTitle.setBackgroundColor(contrastEnabled ?
                    ContextCompat.getColor(context, R.color.colorContrast) :
                    ContextCompat.getColor(context, R.color.colorRed));
        } else
            holder.llTitle.setBackgroundColor(contrastEnabled || darkModeEnabled ?
                    ContextCompat.getColor(context, R.color.black) :
                    ContextCompat.getColor(context, R.color.white_default));

        holder.tvTitle.changeState(isSelected);
        holder.tvVidDes.changeState(isSelected);
        holder.pbTimer.setHotFillColor(isSelected);
    }

    /**
     * Removes the entry and, if only the end-of-list marker is left, removes that too so the list
     * becomes empty. A full notifyDataSetChanged follows, so every remaining row is rebound.
     */
    public final void removeItem(int position) {
        responses.remove(position);
        if (responses.size() == 1 && responses.get(0).isNomoreItem())
            responses.remove(0);

        notifyDataSetChanged();
    }

    /**
     * The check icon is always hidden. On the favourites screen the filled icon is shown
     * regardless of isFav; elsewhere isFav chooses between the filled and the outline icon.
     */
    public final void bindFavoriteIcon(final ImageView favorIcon,
                                  final ImageView favorCheckIcon,
                                  boolean isFav, final StaffRecommendItemResponse item) {
        favorCheckIcon.setVisibility(View.GONE);
        PreferencesHelper.getInstance(favorIcon.getContext())
                .getBoolean("PREF_CONTRAST_ENABLED", false);
        if (item.getScreenType() == StaffRecommendItemResponse.ScreenType.FAVORITE) {
            favorIcon.setImageDrawable(ColorUtils.getDrawable(favorIcon.getContext(), R.attr.ic_favorite));
        } else if (!isFav)
            favorIcon.setImageDrawable(ColorUtils.getDrawable(favorIcon.getContext(), R.attr.ic_un_favorite));
        else
            favorIcon.setImageDrawable(ColorUtils.getDrawable(favorIcon.getContext(), R.attr.ic_favorite));
    }

    /**
     * Binds the like/dislike poll: themed colours, fixed thumb and circle images, and the question
     * text. Unanswered questions show the vote buttons, and answered ones show the percentages. A
     * vote updates the local counts, rebinds this same holder so the result appears at once, then
     * submits the answer and reports the event.
     */
    public final void bindQuestionLike(QuestionLikeViewHolder holder, final int position) {

        holder.llAds.setBackgroundColor(ColorUtils.getColor(holder.llAds.getContext(), R.attr.ads_background));
        holder.txtQuestion.setTextColor(ColorUtils.getColor(holder.llAds.getContext(), R.attr.textColor));
        holder.imgQuestBg.setImageResource(darkModeEnabled ?
                R.drawable.ic_bg_question_dark : R.drawable.ic_bg_question);

        holder.txtDislike2.setTextColor(ColorUtils.getColor(holder.llAds.getContext(), R.attr.textColor));
        holder.txtLike2.setTextColor(ColorUtils.getColor(holder.llAds.getContext(), R.attr.textColor));
        holder.txtDislike1.setTextColor(ColorUtils.getColor(holder.llAds.getContext(), R.attr.textColor));
        holder.txtLike1.setTextColor(ColorUtils.getColor(holder.llAds.getContext(), R.attr.textColor));

        holder.txtDislike.setTextColor(ColorUtils.getColor(context, R.attr.contrastTextColor));
        holder.txtLike.setTextColor(ColorUtils.getColor(context, R.attr.contrastTextColor));
        holder.txtPerDiskLike.setTextColor(ColorUtils.getColor(context, R.attr.contrastTextColor));
        holder.txtPerLike.setTextColor(ColorUtils.getColor(context, R.attr.contrastTextColor));

        holder.imgLike.setImageResource(R.drawable.thumb_up);
        holder.imgDisLike.setImageResource(R.drawable.thumb_down);
        holder.imgCleft.setImageResource(R.drawable.ic_circle_outline);
        holder.imgCRight.setImageResource(R.drawable.ic_circle_outline);
        holder.imgCbg1.setImageResource(R.drawable.circle_fill);
        holder.imgCbg2.setImageResource(R.drawable.circle_fill);

        holder.tvCategory.setTextColor(ColorUtils.getColor(context, R.attr.text_question_cat));
        holder.tvCategory.setBackgroundColor(ColorUtils.getColor(context, R.attr.bg_question_cat));

        final Question question = responses.get(position).getQuestion();
        holder.txtQuestion.setText(question.getContent());

        if (question.isIs_answer()) {
            int allCount = 0;
            int checkValueCount = 0;
            // allCount sums every choice. The like count comes from the choice whose value equals
            // LIKE in any letter case; if several match, the last one wins.
            for (Answer answer : question.getAnswer_choices()) {
                allCount = allCount + answer.getChoosen_count();
                if (answer.getChoice_value().toUpperCase().equals("LIKE")) {
                    checkValueCount = answer.getChoosen_count();
                }
            }

            // Integer percentage with a zero guard: 3 likes out of 7 votes gives 300 / 7 = 42, so
            // dislike shows 58; with no votes the display is 0 and 100.
            int result = allCount == 0 ? 0 : (checkValueCount * 100 / allCount);
            holder.llLikesResult.setVisibility(View.VISIBLE);
            holder.llLikes.setVisibility(View.GONE);
            holder.txtLike.setText(result + "");
            holder.txtDislike.setText((100 - result) + "");
        } else {
            holder.llLikesResult.setVisibility(View.GONE);
            holder.llLikes.setVisibility(View.VISIBLE);
        }

        holder.imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like adds one to the first answer choice and dislike to the second, and the
                // chosen choice's id is sent to AdsPresenter.
                question.getAnswer_choices().get(0).setChoosen_count(question.getAnswer_choices().get(0).getChoosen_count() + 1);
                question.setIs_answer(true);
                // Rebinding before the network call switches the row to the result view straight
                // away, using the locally incremented count.
                bindQuestionLike(holder, position);
                new AdsPresenter().submitQuestion(holder.imgLike.getContext(), question.getId() + "", question.getAnswer_choices().get(0).getId() + "");
                GemiusReport.getInstance(RalvobexApplication.getAppContext()).audienceExtra(RalvobexApplication.getAppContext(), "Internal/Sonda/Głosowanie");
            }
        });

        holder.imgDisLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                question.getAnswer_choices().get(1).setChoosen_count(question.getAnswer_choices().get(1).getChoosen_count() + 1);
                question.setIs_answer(true);
                bindQuestionLike(holder, position);
                new AdsPresenter().submitQuestion(holder.imgLike.getContext(), question.getId() + "", question.getAnswer_choices().get(1).getId() + "");
                GemiusReport.getInstance(RalvobexApplication.getAppContext()).audienceExtra(RalvobexApplication.getAppContext(), "Internal/Sonda/Głosowanie");
            }
        });
        FontUtils.setBold(holder.tvCategory);
        // The decorative background is hidden whenever contrast mode is on.
        holder.imgQuestBg.setVisibility(contrastEnabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Binds the multiple-choice poll. It rebuilds the grids on every call: radio buttons while
     * unanswered, or one result row per choice once answered. Selecting a button increments that
     * choice, marks the question answered, rebinds this holder into result mode, then submits the
     * answer and reports the event.
     */
    public final void bindQuestionChoice(final QuestionChoiceViewHolder holder, final int position) {
        holder.llAds.setBackgroundColor(ColorUtils.getColor(context, R.attr.ads_background));
        holder.txtQuestion.setTextColor(ColorUtils.getColor(context, R.attr.textColor));
        holder.imgQuestBg.setImageResource(darkModeEnabled ?
                R.drawable.ic_bg_question_dark : R.drawable.ic_bg_question);

        holder.tvCategory.setTextColor(ColorUtils.getColor(context, R.attr.text_question_cat));
        holder.tvCategory.setBackgroundColor(ColorUtils.getColor(context, R.attr.bg_question_cat));

        final Question question = responses.get(position).getQuestion();

        holder.txtQuestion.setText(question.getContent());

        // Tablets lay the choices out horizontally and phones vertically.
        if (RalvobexApplication.getAppContext().isTablet())
            holder.rgrQuestion.setOrientation(GridLayout.HORIZONTAL);
        else
            holder.rgrQuestion.setOrientation(GridLayout.VERTICAL);

        // Both grids are emptied first, because this method runs again on every rebind and after
        // each vote and would otherwise stack duplicate children.
        holder.llResult.removeAllViews();
        holder.rgrQuestion.removeAllViews();

        if (!question.isIs_answer()) {
            for (final Answer answer : question.getAnswer_choices()) {
                int colums;
                int rows;
                AppCompatRadioButton radioButton = new AppCompatRadioButton(holder.rgrQuestion.getContext());
                radioButton.setTextColor(ColorUtils.getColor(radioButton.getContext(), R.attr.textColor));
                // The same colour is used for the enabled and the disabled state, so the button
                // tint does not change when a button is disabled.
                radioButton.setButtonTintList(new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_enabled}, //disabled
                                new int[]{android.R.attr.state_enabled} //enabled
                        },
                        new int[]{
                                ColorUtils.getColor(radioButton.getContext(), R.attr.ads_choose_option),
                                ColorUtils.getColor(radioButton.getContext(), R.attr.ads_choose_option)
                        }
                ));
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Acts only when the click leaves the button checked.
                        if (((RadioButton) view).isChecked()) {
                            answer.setChoosen_count(answer.getChoosen_count() + 1);
                            question.setIs_answer(true);
                            bindQuestionChoice(holder, position);
                            new AdsPresenter().submitQuestion(radioButton.getContext(),
                                    question.getId() + "", answer.getId() + "");
                            GemiusReport.getInstance(RalvobexApplication.getAppContext()).audienceExtra(RalvobexApplication.getAppContext(), "Internal/Sonda/Głosowanie");
                        }
                    }
                });

                // Columns are 3 on a landscape tablet, 2 on a portrait tablet and 1 on a phone.
                if (RalvobexApplication.getAppContext().isTablet()) {
                    if (holder.itemView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        colums = 3;
                    } else {
                        colums = 2;
                    }
                } else {
                    colums = 1;
                }
                Log.e("Column", colums + "");
                // Rows are the choice count divided by columns, plus one for the remainder: 5
                // choices in 2 columns give 5 / 2 + 1 = 3 rows.
                rows = question.getAnswer_choices().size() / colums;
                holder.rgrQuestion.setColumnCount(colums);
                holder.rgrQuestion.setRowCount(rows + 1);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                        GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));

                // Phones replace the weighted params with wrap-content params that carry small
                // margins and centre gravity.
                if (!RalvobexApplication.getAppContext().isTablet()) {
                    params = new GridLayout.LayoutParams();
                    params.height = GridLayout.LayoutParams.WRAP_CONTENT;
                    params.width = GridLayout.LayoutParams.WRAP_CONTENT;
                    params.rightMargin = 5;
                    params.topMargin = 5;
                    params.setGravity(Gravity.CENTER);
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED);
                    params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED);
                }

                // context must be an Activity here, or the cast throws ClassCastException. For
                // example, a 1200 px screen with 3 columns gives each button 1200 / 3 - 300 = 100
                // px, and a single column gives 1200 - 200 = 1000 px.
                if (colums > 1) {
                    params.width = (ScreenUtils.getScreenWidth((Activity) context) / colums) - 300;
                } else
                    params.width = (ScreenUtils.getScreenWidth((Activity) context)) - 200;

                radioButton.setPadding(10, 10, 10, 10);
                radioButton.setLayoutParams(params);
                holder.rgrQuestion.addView(radioButton, params);
                radioButton.setText(answer.getChoice_value());

            }
        } else {
            // The total votes are summed first so each choice's share can be computed in the loop
            // that follows.
            int totalCount = 0;
            for (Answer answer : question.getAnswer_choices()) {
                totalCount = totalCount + answer.getChoosen_count();
            }
            for (Answer answer : question.getAnswer_choices()) {
                ItemQuestResultView itemQuestResultView = new ItemQuestResultView(holder.llResult.getContext());
                // Integer percentages: counts 2, 3 and 5 give 20, 30 and 50, while 1, 1 and 1 give
                // 33 each; with no votes every choice shows 0.
                int percent = (totalCount == 0 ? 0 : answer.getChoosen_count() * 100 / totalCount);
                itemQuestResultView.getTxtPercent().setText(percent + "");
                itemQuestResultView.getTxtTitle().setText(answer.getChoice_value());

                // The animated setProgress overload exists only from API 24 (Android N), so older
                // versions set the value directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    itemQuestResultView.getProgressBar().setProgress(percent, true);
                else
                    itemQuestResultView.getProgressBar().setProgress(percent);

                itemQuestResultView.getProgressBar().setProgressTintList(ColorStateList.valueOf(
                        contrastEnabled ? ContextCompat.getColor(context, R.color.colorContrast) :
                                ContextCompat.getColor(context, R.color.colorRed)));

                int colums;
                int rows;
                if (RalvobexApplication.getAppContext().isTablet()) {
                    if (holder.itemView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        colums = 3;
                    } else {
                        colums = 2;
                    }
                } else {
                    colums = 1;
                }
                rows = question.getAnswer_choices().size() / colums;
                holder.llResult.setColumnCount(colums);
                holder.llResult.setRowCount(rows + 1);
                GridLayout.LayoutParams paramstv = new GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                        GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));

                // Only multi-column layouts get a computed width; a single column keeps the
                // weighted fill spec.
                if (colums > 1) {
                    paramstv.width = (ScreenUtils.getScreenWidth((Activity) context) / colums) - 300;
                }

                itemQuestResultView.setLayoutParams(paramstv);
                holder.llResult.addView(itemQuestResultView);
            }
        }
        FontUtils.setBold(holder.tvCategory);
        // Scaling is applied here as well as in onBindViewHolder, so the radio buttons and result
        // rows added after a vote are scaled too.
        ViewGroupUtil.scaleUp(holder.itemView, FontManager.getDefault().getScale());
        holder.imgQuestBg.setVisibility(contrastEnabled ? View.GONE : View.VISIBLE);
    }

    /**
     * Implemented by the screen hosting the list: it receives card taps, and favourite taps that
     * arrive after the item's flag has already been toggled.
     */
    public interface VideoClickListener {

        void onVideoClickListener(StaffRecommendItemResponse item);

        void onFavoriteClick(StaffRecommendItemResponse item);
    }

    /**
     * Holder for all three video card layouts; its fields are filled by
     * CategoryAdapter$VideoViewHolder_ViewBinding.
     */
    public static class VideoViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_thumbnail)
        public SimpleDraweeView ivThumbnail;

        @BindView(R.id.iv_age)
        public ImageView ivAge;

        @BindView(R.id.tv_title)
        public VideoTitleTextView tvTitle;

        @BindView(R.id.tv_vid_description)
        public VideoDescriptionTextView tvVidDes;

        @BindView(R.id.pb_timer)
        public CustomProgressBar pbTimer;

        @BindView(R.id.ll_video)
        public LinearLayout llVideo;

        @BindView(R.id.rl_image)
        public RelativeLayout rlImage;

        @BindView(R.id.ll_title)
        public LinearLayout llTitle;

        @BindView(R.id.ll_additional)
        public LinearLayout llAdditional;

        @BindView(R.id.tv_additionalLength)
        public TextView tvVodLength;

        @BindView(R.id.tv_category)
        public TextView tvCategory;

        @BindView(R.id.img_category)
        public ImageView imgCategory;

        @BindView(R.id.img_fav)
        public ImageView imgFav;

        @BindView(R.id.img_check)
        public ImageView imgCheck;

        @BindView(R.id.img_bell)
        public ImageView imgBell;

        public VideoViewHolder(View itemView) {
            super(itemView);
        }

    }

    public static class LoadMore extends BaseViewHolder {

        @BindView(R.id.skv_loading)
        public SpinKitView skvLoading;

        /**
         * skvLoading is used right after super(), so the base constructor must already have bound
         * the annotated fields.
         */
        public LoadMore(View itemView) {
            super(itemView);
            skvLoading.setColor(ColorUtils.getNormalColor(skvLoading.getContext()));
        }
    }

    public static class NoMoreVideo extends BaseViewHolder {
        @BindView(R.id.rl_noMoreVod)
        public RelativeLayout rlNoMoreVod;

        @BindView(R.id.tv_noMoreVod)
        public TextView tvNoMoreVod;

        /**
         * Styles the end marker when the holder is created; bindNoMoreVideo applies the same
         * styling again on each bind.
         */
        public NoMoreVideo(View itemView) {
            super(itemView);
            rlNoMoreVod.setBackground(ColorUtils.getDrawableTintBgColor(rlNoMoreVod.getContext()));
            tvNoMoreVod.setTextColor(ColorUtils.getTextSecondColor(rlNoMoreVod.getContext()));
        }
    }

    public static class QuestionChoiceViewHolder extends BaseViewHolder {

        @BindView(R.id.txt_question)
        public TextView txtQuestion;

        @BindView(R.id.rgr_question)
        public GridLayout rgrQuestion;

        @BindView(R.id.ll_results)
        public GridLayout llResult;

        @BindView(R.id.ll_ads)
        public View llAds;

        @BindView(R.id.tv_category)
        public TextView tvCategory;

        @BindView(R.id.img_quest_bg)
        public ImageView imgQuestBg;


        public QuestionChoiceViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class QuestionLikeViewHolder extends BaseViewHolder {

        @BindView(R.id.txt_question)
        public TextView txtQuestion;

        @BindView(R.id.img_like)
        public ImageView imgLike;

        @BindView(R.id.img_dislike)
        public ImageView imgDisLike;


        @BindView(R.id.ll_likes_result)
        public View llLikesResult;

        @BindView(R.id.ll_likes)
        public View llLikes;

        @BindView(R.id.txt_like)
        public TextView txtLike;

        @BindView(R.id.txt_dislike)
        public TextView txtDislike;

        @BindView(R.id.ll_ads)
        public View llAds;


        @BindView(R.id.txt_like1)
        public TextView txtLike1;

        @BindView(R.id.txt_dislike1)
        public TextView txtDislike1;

        @BindView(R.id.txt_like2)
        public TextView txtLike2;

        @BindView(R.id.txt_dislike2)
        public TextView txtDislike2;

        @BindView(R.id.txt_per_dislike)
        public TextView txtPerDiskLike;

        @BindView(R.id.txt_per_like)
        public TextView txtPerLike;

        @BindView(R.id.img_cbg1)
        public ImageView imgCbg1;

        @BindView(R.id.img_cbg2)
        public ImageView imgCbg2;

        @BindView(R.id.img_circle_left)
        public ImageView imgCleft;

        @BindView(R.id.img_circle_right)
        public ImageView imgCRight;

        @BindView(R.id.tv_category)
        public TextView tvCategory;

        @BindView(R.id.img_quest_bg)
        public ImageView imgQuestBg;


        public QuestionLikeViewHolder(View itemView) {
            super(itemView);
        }
    }

}

/*
 * Feeds a RecyclerView list of recommended items through an infinite-scrolling adapter. Rows are a
 * loading row, video cards in three sizes, a no-more-videos row, and at position 1 an optional
 * poll in like/dislike or multiple-choice form. getViewType picks a type from the position, the
 * item and the display size; onCreateView inflates the matching layout and holder;
 * onBindViewHolder sends each holder to its bind method. All binds read the shared items list and
 * the contrast and dark-mode flags, and votes and favourite taps change the item objects in place.
 */
package pl.ralvobex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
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

import androidx.annotation.NonNull;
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

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.constants.EDisplay;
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

public class VideoAdapter extends InfiniteAdapter {

    /**
     * Receives card taps and favourite toggles; every use checks it for null, so the adapter works
     * without one.
     */
    public VideoClickListener videoClickListener;

    /**
     * Appends a page and reports only the new range. With 10 items and 5 new ones it calls
     * moreDataLoaded(10, 5); an empty page reports a count of 0.
     */
    public void addMoreItems(List<StaffRecommendItemResponse> data) {
        int indexStart = items.size();
        items.addAll(data);
        moreDataLoaded(indexStart, items.size() - indexStart);
    }

    /**
     * Single-item form of addMoreItems: the reported range is one row starting at the old size.
     */
    public void addMoreItem(StaffRecommendItemResponse data) {
        int indexStart = items.size();
        items.add(data);
        moreDataLoaded(indexStart, items.size() - indexStart);
    }

    /**
     * Empties the shared list in place, so a caller holding it from
     * getmStaffRecommendItemResponses sees it empty too, then redraws everything.
     */
    public void refresh() {
        items.clear();
        notifyDataSetChanged();
    }

    public interface VideoClickListener {
        void onVideoClickListener(StaffRecommendItemResponse item);

        void onFavoriteClick(StaffRecommendItemResponse item);
    }

    public void setVideoClickListener(VideoClickListener listener) {
        videoClickListener = listener;
    }

    /**
     * Re-reads the contrast and dark-mode preferences with the constructor's defaults, contrast
     * off and dark mode on. It then rebinds every row so the colours follow the new values.
     */
    public void changeTheme() {
        contrastEnabled = PreferencesHelper.getInstance(context).getBoolean("PREF_CONTRAST_ENABLED", false);
        darkModeEnabled = PreferencesHelper.getInstance(context).getBoolean("PREF_DARK_MODE_ENABLED", true);
        notifyDataSetChanged();
    }

    /**
     * The backing list. The getter returns it directly, and the setter swaps the reference without
     * notifying, so a caller must notify after swapping.
     */
    public List<StaffRecommendItemResponse> items = new ArrayList<>();
    public boolean contrastEnabled;
    public boolean darkModeEnabled;
    public CompetitionPreferenceHelper competitionPrefs;

    public List<StaffRecommendItemResponse> getmStaffRecommendItemResponses() {
        return items;
    }

    public void setmStaffRecommendItemResponses(List<StaffRecommendItemResponse> items) {
        this.items = items;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes made through either
     * reference affect the rows shown.
     */
    public VideoAdapter(Context context, ArrayList<StaffRecommendItemResponse> items) {
        // Link span that opens the regular link; it is built but never attached to any text.
        new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String link = VideoAdapter.getContext(VideoAdapter.this).getString(R.string.text_regular_link);
                String url = !link.startsWith("http://") && !link.startsWith("https://") ? "http://" + link : link;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                VideoAdapter.getContext(VideoAdapter.this).startActivity(intent);
            }
        };
        this.items = items;
        this.context = context;
        competitionPrefs = CompetitionPreferenceHelper.getInstance(RalvobexApplication.getAppContext());
        contrastEnabled = PreferencesHelper.getInstance(context).getBoolean("PREF_CONTRAST_ENABLED", false);
        darkModeEnabled = PreferencesHelper.getInstance(context).getBoolean("PREF_DARK_MODE_ENABLED", true);
    }

    public Context context;
    /**
     * setEDisplay must be called before laying out any row past position 0 that is not a question
     * or no-more item. getViewType switches on this field, and a null enum in a switch throws
     * NullPointerException.
     */
    public EDisplay display;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder getLoadingViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false so the RecyclerView can attach the row itself.
        return new LoadMore(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false));
    }

    /**
     * Holder for the spinner row shown while a further page loads.
     */
    public static class LoadMore extends BaseViewHolder {
        @BindView(R.id.skv_loading)
        public SpinKitView skvLoading;

        public LoadMore(@NonNull View itemView) {
            super(itemView);
            // skvLoading is read right after super, so BaseViewHolder's constructor must already
            // have bound the @BindView fields. The colour is set here and again on each bind by
            // bindLoadMore.
            skvLoading.setColor(ColorUtils.getNormalColor(skvLoading.getContext()));
        }
    }

    /**
     * Type codes: -1 large phone card, 1 normal tablet card, 2 small card, -2 no-more row, 3
     * like/dislike poll, 4 multiple-choice poll. Checks run in order: position 0 always returns
     * -1, then a question at position 1, then the no-more marker, then the display size.
     */
    @Override
    public int getViewType(int position) {
        int vewType = -1;
        if (position == 0) {
            return -1;
        } else if (position == 1) {
            // The size check lets position 1 work when the list has one item or none. A position-1
            // item without a question, or with another question type, drops through to the checks
            // below.
            if (items.size() > position) {
                StaffRecommendItemResponse item = items.get(1);
                if (item.getQuestion() != null) {
                    Question question = item.getQuestion();
                    if (question.getQuestion_type() == 0) {
                        return 3;
                    } else if (question.getQuestion_type() == 1) {
                        return 4;
                    }
                }
            }
        }

        // An item flagged as the end marker becomes the no-more row, whatever the display size.
        if (position < items.size() && items.get(position).isNomoreItem())
            return -2;

        // PHONE_NORMAL gives the large card -1 and both normal tablet sizes give 1. Every other
        // display value, such as PHONE_SMALL, gives 2.
        switch (display) {
            case PHONE_NORMAL:
                vewType = -1;
                break;
            case TABLET_PORTRAIT_NORMAL:
            case TABLET_LANDSCAPE_NORMAL:
                vewType = 1;
                break;
            default:
                vewType = 2;
                break;
        }
        return vewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        View view;
        // Poll and no-more types return their own holders. -1, 1 and any other value only choose
        // the card layout and share VideoViewHolder, and unknown types get the small card.
        switch (viewType) {
            case -2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_no_more_video, parent, false);
                return new NoMoreVideo(view);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_like, parent, false);
                return new QuestionLikeViewHolder(view);
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_choice, parent, false);
                return new QuestionChoiceViewHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_video_normal_cat, parent, false);
                break;
            case -1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_video_cat, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_video_small_cat, parent, false);
                break;
        }
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Loading and no-more rows are told apart by holder class, but poll rows by view type. A
        // holder created for type 3 or 4 must therefore still see that type at this position, or
        // the cast fails.
        if (viewHolder instanceof LoadMore) {
            bindLoadMore((LoadMore) viewHolder);
        } else if (viewHolder instanceof NoMoreVideo) {
            bindNoMore((NoMoreVideo) viewHolder);
        } else if (getItemViewType(position) == 4) {
            bindQuestionChoice((QuestionChoiceViewHolder) viewHolder, position);
        } else if (getItemViewType(position) == 3) {
            bindQuestionLike((QuestionLikeViewHolder) viewHolder, position);
        } else {
            bindVideo((VideoViewHolder) viewHolder, position);
        }
        // Scales the row's views by the current font scale after its content is bound, then hands
        // over to InfiniteAdapter's own binding.
        ViewGroupUtil.scaleUp(viewHolder.itemView, FontManager.getDefault().getScale());
        super.onBindViewHolder(viewHolder, position);
    }

    public final void bindLoadMore(LoadMore holder) {
        // Reapplies the spinner colour on every bind so a recycled loading row follows theme
        // changes.
        holder.skvLoading.setColor(ColorUtils.getNormalColor(holder.skvLoading.getContext()));
    }

    /**
     * Repeats the NoMoreVideo constructor's colouring so a full rebind after changeTheme recolours
     * existing rows.
     */
    public final void bindNoMore(NoMoreVideo holder) {
        holder.rlNoMoreVod.setBackground(ColorUtils.getDrawableTintBgColor(holder.rlNoMoreVod.getContext()));
        holder.tvNoMoreVod.setTextColor(ColorUtils.getTextSecondColor(holder.rlNoMoreVod.getContext()));
    }

    /**
     * Holder for the end-of-list row; like LoadMore, it relies on super having bound its fields
     * before they are coloured.
     */
    public static class NoMoreVideo extends BaseViewHolder {
        @BindView(R.id.rl_noMoreVod)
        public RelativeLayout rlNoMoreVod;
        @BindView(R.id.tv_noMoreVod)
        public TextView tvNoMoreVod;

        public NoMoreVideo(@NonNull View itemView) {
            super(itemView);
            rlNoMoreVod.setBackground(ColorUtils.getDrawableTintBgColor(rlNoMoreVod.getContext()));
            tvNoMoreVod.setTextColor(ColorUtils.getTextSecondColor(rlNoMoreVod.getContext()));
        }
    }

    /**
     * Binds one video card from items at position. Every optional part is first reset to empty or
     * hidden, because holders are recycled between items. URL items then get only their title, a
     * plain background and an empty timer. Other items get the age badge, text, labels, progress
     * and favourite icon. The card tap listener is set for both kinds.
     */
    public final void bindVideo(final VideoViewHolder holder, final int position) {
        final StaffRecommendItemResponse item = items.get(position);

        ImageUtil.loadImageView(holder.ivThumbnail, Utility.getAspectUrl(item.getThumbnails()), getItemViewType(position));
        holder.tvTitle.setText("");
        holder.tvVidDes.setText("");
        holder.llAdditional.setVisibility(View.GONE);
        holder.imgCategory.setVisibility(View.GONE);
        holder.tvCategory.setVisibility(View.GONE);
        holder.ivAge.setVisibility(View.GONE);
        holder.imgFav.setVisibility(View.GONE);
        holder.imgCheck.setVisibility(View.GONE);
        // URL items skip the favourite icon, which stays hidden from the reset above.
        if (item.isUrl()) {
            holder.tvTitle.setText(item.getName());
            applyHighlight(holder, false);
            holder.pbTimer.setProgress(0);
        } else {
            // Without an object the age badge and text stay as reset, but the hot flag, labels,
            // progress and favourite are still bound.
            if (item.getObject() != null) {
                // Only groups 7, 12, 16 and 18 get a badge, using the contrast variant when
                // contrast is on. Any other value leaves the badge hidden.
                switch (item.getObject().getAgeGroup()) {
                    case 7:
                        GlideUtils.load(context, contrastEnabled ? R.drawable.age_7_contrast : R.drawable.age_restriction_7, holder.ivAge);
                        holder.ivAge.setVisibility(View.VISIBLE);
                        break;
                    case 12:
                        GlideUtils.load(context, contrastEnabled ? R.drawable.age_12_contrast : R.drawable.age_restriction_12, holder.ivAge);
                        holder.ivAge.setVisibility(View.VISIBLE);
                        break;
                    case 16:
                        GlideUtils.load(context, contrastEnabled ? R.drawable.age_16_contrast : R.drawable.age_restriction_16, holder.ivAge);
                        holder.ivAge.setVisibility(View.VISIBLE);
                        break;
                    case 18:
                        GlideUtils.load(context, contrastEnabled ? R.drawable.age_18_contrast : R.drawable.age_restriction_18, holder.ivAge);
                        holder.ivAge.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // On small displays the first row gets two lines of title and description and all
                // later rows get one; other displays always get two. For example, PHONE_SMALL at
                // position 3 gives one line each.
                if (display == EDisplay.PHONE_SMALL || display == EDisplay.TABLET_LANDSCAPE_SMALL || display == EDisplay.TABLET_PORTRAIT_SMALL) {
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

                // The item's name wins; an empty or null name falls back to the object's title.
                holder.tvTitle.setText(!TextUtils.isEmpty(item.getName()) ? item.getName() : item.getObject().getTitle());
                holder.tvVidDes.setText(item.getObject().getDescription());
            }
            // A missing hot key means not hot. A present entry is cast to Boolean and unboxed, so
            // it must hold a non-null Boolean.
            boolean isHottest = item.getCustomData().containsKey("hot") ?
                    (boolean) item.getCustomData().get("hot") : false;
            // Resets the bell tint on every bind because showStartSoonLabel tints it red, which a
            // recycled card would otherwise keep.
            ImageUtil.changeTintColor(holder.imgBell, contrastEnabled ? R.color.colorContrast : android.R.color.white);
            // Items with cpid WEB_KONKUR_CP_ID that are marked as voted in competitionPrefs (keyed by
            // item id) show the voted label. They get neither the highlight nor a start-time label.
            if (item.getCpid() == WebUtil.WEB_KONKUR_CP_ID && competitionPrefs.getBoolean(item.getId(), false)) {
                applyHighlight(holder, false);
                bindVoted(holder);
                Log.d("VideoAdapter", "bindVideoView: " + holder.getItemViewType());
            } else {
                applyHighlight(holder, isHottest);
                // Only TV or live items can show a start label, and getValidType decides its state
                // from the start time.
                boolean showAdditionalLabel = item.isTv() || item.isLive();
                if (showAdditionalLabel) {
                    long startTime = item.getStartTime();
                    int validType = item.getValidType(startTime);
                    // TYPE_NOT_STARTED shows the start time, TYPE_STARTING shows the starting-soon
                    // label, and anything else hides the label.
                    switch (validType) {
                        case StaffRecommendItemResponse.TYPE_NOT_STARTED:
                            bindStartTime(holder, startTime);
                            break;
                        case StaffRecommendItemResponse.TYPE_STARTING:
                            showStartSoonLabel(holder);
                            break;
                        default:
                            holder.llAdditional.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    holder.llAdditional.setVisibility(View.GONE);
                }
            }
            // Progress and favourite are bound for every non-URL item, voted or not.
            holder.pbTimer.setProgress(item.getProgressPlayed());
            holder.imgFav.setVisibility(View.VISIBLE);
            updateFavIcon(holder.imgFav, holder.imgCheck, item.isFav(), item);
            // Toggles the flag on the item object itself, so the new state survives rebinding. On
            // the favourites screen it then removes the row at the position captured during this
            // bind and redraws the whole list. This happens only when a listener is set.
            holder.imgFav.setOnClickListener(view -> {
                item.setFav(!item.isFav());
                updateFavIcon((ImageView) view, holder.imgCheck, item.isFav(), item);
                if (videoClickListener != null) {
                    videoClickListener.onFavoriteClick(item);
                    if (item.getScreenType() == StaffRecommendItemResponse.ScreenType.FAVORITE) {
                        getItems(VideoAdapter.this).remove(position);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        // Set for URL and non-URL items alike; the tap does nothing without a listener.
        holder.llVideo.setOnClickListener(view -> {
            if (videoClickListener != null) {
                videoClickListener.onVideoClickListener(item);
            }
        });
    }

    /**
     * Always hides the check icon. On the favourites screen the filled icon is shown whatever
     * isFav is; elsewhere isFav picks filled or outline.
     */
    public final void updateFavIcon(ImageView fav, ImageView check, boolean isFav, StaffRecommendItemResponse item) {
        check.setVisibility(View.GONE);
        if (item.getScreenType() == StaffRecommendItemResponse.ScreenType.FAVORITE) {
            fav.setImageDrawable(ColorUtils.getDrawable(fav.getContext(), R.attr.ic_favorite));
        } else {
            if (!isFav) {
                fav.setImageDrawable(ColorUtils.getDrawable(fav.getContext(), R.attr.ic_un_favorite));
            } else fav.setImageDrawable(ColorUtils.getDrawable(fav.getContext(), R.attr.ic_favorite));
        }
    }

    public void setEDisplay(EDisplay display) {
        this.display = display;
    }

    /**
     * Holder shared by the three card layouts, so each layout needs every id bound here.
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

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Only forces a full rebind, which reapplies the font scale in onBindViewHolder.
     */
    public void changeFontSize() {
        notifyDataSetChanged();
    }

    /**
     * Highlighted titles get the contrast colour when contrast is on and red otherwise.
     * Unhighlighted ones are white only when contrast and dark mode are both off, else black;
     * contrast off with dark mode on gives black. The text and timer widgets then switch state to
     * match.
     */
    public final void applyHighlight(VideoViewHolder holder, boolean isHighlightedColor) {
        if (isHighlightedColor) {
            holder.llTitle.setBackgroundColor(contrastEnabled ? ContextCompat.getColor(context, R.color.colorContrast) : ContextCompat.getColor(context, R.color.colorRed));
        } else {
            holder.llTitle.setBackgroundColor((!contrastEnabled && !darkModeEnabled) ? ContextCompat.getColor(context, R.color.white_default) : ContextCompat.getColor(context, R.color.black));
        }
        holder.tvTitle.changeState(isHighlightedColor);
        holder.tvVidDes.changeState(isHighlightedColor);
        holder.pbTimer.setHotFillColor(isHighlightedColor);
    }

    /**
     * Shows the bell with the formatted start time and takes the label colour from the theme. The
     * bell tint was already reset in bindVideo.
     */
    public final void bindStartTime(VideoViewHolder holder, long startTime) {
        holder.imgBell.setImageResource(R.drawable.ic_bell_white_48dp);
        holder.tvVodLength.setText(context.getString(R.string.vod_not_started, Utility.millisToDateTime(context, startTime)));
        holder.llAdditional.setVisibility(View.VISIBLE);
        holder.tvVodLength.setTextColor(ColorUtils.getColor(holder.tvVodLength.getContext(), R.attr.textColor));
    }

    /**
     * Like bindStartTime, but with a fixed message and a red bell, which bindVideo undoes on the
     * next bind.
     */
    public final void showStartSoonLabel(VideoViewHolder holder) {
        holder.imgBell.setImageResource(R.drawable.ic_bell_white_48dp);
        ImageUtil.changeTintColor(holder.imgBell, R.color.red);
        holder.tvVodLength.setText(R.string.vod_start_not_far);
        holder.llAdditional.setVisibility(View.VISIBLE);
        holder.tvVodLength.setTextColor(ColorUtils.getColor(holder.tvVodLength.getContext(), R.attr.textColor));
    }

    /**
     * Switches the label to the voted state with a check icon. It also forces the label itself
     * visible and leaves its colour as last set.
     */
    public final void bindVoted(VideoViewHolder holder) {
        holder.imgBell.setImageResource(R.drawable.ic_check_round);
        holder.tvVodLength.setText(R.string.competition_voted);
        holder.llAdditional.setVisibility(View.VISIBLE);
        holder.tvVodLength.setVisibility(View.VISIBLE);
    }

    /**
     * Holder for the multiple-choice poll; rgrQuestion collects the answer buttons and llResult
     * the result bars.
     */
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

    /**
     * Holder for the like/dislike poll, with separate voting and result panels.
     */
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
        @BindView(R.id.img_cbg1)
        public ImageView imgCbg1;
        @BindView(R.id.img_cbg2)
        public ImageView imgCbg2;
        @BindView(R.id.img_circle_left)
        public ImageView imgCleft;
        @BindView(R.id.img_circle_right)
        public ImageView imgCRight;
        @BindView(R.id.txt_per_dislike)
        public TextView txtPerDiskLike;
        @BindView(R.id.txt_per_like)
        public TextView txtPerLike;
        @BindView(R.id.tv_category)
        public TextView tvCategory;
        @BindView(R.id.img_quest_bg)
        public ImageView imgQuestBg;

        public QuestionLikeViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds the multiple-choice poll from the question on the item at position. Both grids are
     * emptied first because this runs again on each rebind and after a vote. An answered question
     * fills llResult with one percentage bar per choice. An unanswered one fills rgrQuestion with
     * one radio button per choice, whose tap records the vote and rebinds this same holder.
     */
    public final void bindQuestionChoice(QuestionChoiceViewHolder holder, final int position) {

        holder.llAds.setBackgroundColor(ColorUtils.getColor(context, R.attr.ads_background));
        holder.txtQuestion.setTextColor(ColorUtils.getColor(context, R.attr.textColor));
        holder.imgQuestBg.setImageResource(darkModeEnabled ? R.drawable.ic_bg_question_dark : R.drawable.ic_bg_question);
        holder.tvCategory.setTextColor(ColorUtils.getColor(context, R.attr.text_question_cat));
        holder.tvCategory.setBackgroundColor(ColorUtils.getColor(context, R.attr.bg_question_cat));
        final Question question = items.get(position).getQuestion();
        holder.txtQuestion.setText(question.getContent());
        // Tablets fill the answer grid row by row; phones fill it column by column.
        if (RalvobexApplication.getAppContext().isTablet()) {
            holder.rgrQuestion.setOrientation(GridLayout.HORIZONTAL);
        } else {
            holder.rgrQuestion.setOrientation(GridLayout.VERTICAL);

        }
        holder.llResult.removeAllViews();
        holder.rgrQuestion.removeAllViews();
        if (question.isIs_answer()) {
            // Total votes over all choices, which is the base for each percentage.
            int count = 0;
            for (Answer answer : question.getAnswer_choices()) {
                count += answer.getChoosen_count();
            }
            for (Answer answer : question.getAnswer_choices()) {
                ItemQuestResultView item = new ItemQuestResultView(holder.llResult.getContext());
                // Integer share in percent, rounded down, and 0 when nobody has voted. Counts 1
                // and 2 give 33 and 66, so the bars can sum to less than 100.
                int per = count == 0 ? 0 : ((answer.getChoosen_count() * 100) / count);
                item.getTxtPercent().setText("" + per);
                item.getTxtTitle().setText(answer.getChoice_value());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    item.getProgressBar().setProgress(per, true);
                } else {
                    item.getProgressBar().setProgress(per);
                }
                item.getProgressBar().setProgressTintList(ColorStateList.valueOf(contrastEnabled ? ContextCompat.getColor(context, R.color.colorContrast) : ContextCompat.getColor(context, R.color.colorRed)));
                // One column on phones, three on a landscape tablet and two on a portrait tablet.
                int columnCount = 1;
                if (RalvobexApplication.getAppContext().isTablet()) {
                    if (holder.itemView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        columnCount = 3;
                    } else {
                        columnCount = 2;
                    }
                }
                // The row count is set one higher than choices divided by columns, so a remainder
                // still fits. 5 choices in 2 columns give 2 + 1 = 3 rows.
                int rowCount = question.getAnswer_choices().size() / columnCount;
                holder.llResult.setColumnCount(columnCount);
                holder.llResult.setRowCount(rowCount + 1);

                GridLayout.LayoutParams param =
                        new GridLayout.LayoutParams(
                                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));
                // With several columns, each bar's width is the screen width divided by the column
                // count, minus 300 pixels. The cast requires the context to be an Activity.
                if (columnCount > 1) {
                    param.width = (ScreenUtils.getScreenWidth((Activity) context) / columnCount) - 300;
                }
                item.setLayoutParams(param);
                holder.llResult.addView(item, param);
            }
        } else {
            for (Answer answer : question.getAnswer_choices()) {

                RadioButton item = new RadioButton(holder.rgrQuestion.getContext());
                item.setText(answer.getChoice_value());
                item.setTextColor(ColorUtils.getColor(item.getContext(), R.attr.textColor));
                // Enabled and disabled states use the same theme colour for the radio circle.
                item.setButtonTintList(new ColorStateList(new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_enabled}
                },
                        new int[]{
                                ColorUtils.getColor(item.getContext(), R.attr.ads_choose_option),
                                ColorUtils.getColor(item.getContext(), R.attr.ads_choose_option)
                        }
                ));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only when the tap left the button checked. The count is raised
                        // locally and the question marked answered before rebinding, so the result
                        // bars appear at once with the new vote included. The vote is then sent
                        // with the question and answer ids as strings, and an audience event is
                        // reported.
                        if (((RadioButton) v).isChecked()) {
                            answer.setChoosen_count(answer.getChoosen_count() + 1);
                            question.setIs_answer(true);
                            bindQuestionChoice(holder, position);
                            new AdsPresenter().submitQuestion(item.getContext(), question.getId() + "", answer.getId() + "");
                            GemiusReport.getInstance(RalvobexApplication.getAppContext()).audienceExtra(RalvobexApplication.getAppContext(), "Internal/Sonda/G\u0142osowanie");
                        }
                    }
                });
                int columnCount = 1;
                if (RalvobexApplication.getAppContext().isTablet()) {
                    if (holder.itemView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        columnCount = 3;
                    } else {
                        columnCount = 2;
                    }

                }
                Log.e("Column", "" + columnCount);
                // Rows follow the same rule as the result grid.
                int rowCount = question.getAnswer_choices().size() / columnCount;
                holder.rgrQuestion.setColumnCount(columnCount);
                holder.rgrQuestion.setRowCount(rowCount + 1);
                GridLayout.LayoutParams param =
                        new GridLayout.LayoutParams(
                                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f),
                                GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f));
                // Phones replace the weighted params with wrap-content ones, small margins and
                // centred gravity. The width set just after still overrides wrap-content.
                if (!RalvobexApplication.getAppContext().isTablet()) {
                    param = new GridLayout.LayoutParams();
                    param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    param.rightMargin = 5;
                    param.topMargin = 5;
                    param.setGravity(Gravity.CENTER);
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED);
                    param.rowSpec = GridLayout.spec(GridLayout.UNDEFINED);
                }
                // A portrait tablet 1600 pixels wide gives 1600 / 2 - 300 = 500; a phone 1080
                // pixels wide gives 1080 - 200 = 880.
                if (columnCount > 1) {
                    param.width = (ScreenUtils.getScreenWidth((Activity) context) / columnCount) - 300;
                } else {
                    param.width = (ScreenUtils.getScreenWidth((Activity) context)) - 200;
                }

                item.setPadding(10, 10, 10, 10);
                item.setLayoutParams(param);
                holder.rgrQuestion.addView(item);
            }
        }

        FontUtils.setBold(holder.tvCategory);
        ViewGroupUtil.scaleUp(holder.itemView, FontManager.getDefault().getScale());
        // Reads the contrast preference afresh instead of the contrastEnabled field, so the
        // background image is hidden whenever contrast is currently on.
        boolean isWhiteContrast = PreferencesHelper.getInstance(RalvobexApplication.getAppContext()).getBoolean("PREF_CONTRAST_ENABLED", false);
        holder.imgQuestBg.setVisibility(!isWhiteContrast ? View.VISIBLE : View.GONE);
    }


    /**
     * Builds the like/dislike poll. Every colour and fixed image is reapplied on each bind. Then,
     * depending on whether the question is answered, it shows either the result panel with
     * percentages or the voting panel with thumb buttons.
     */
    public final void bindQuestionLike(QuestionLikeViewHolder holder, final int position) {
        holder.llAds.setBackgroundColor(ColorUtils.getColor(context, R.attr.ads_background));
        holder.txtQuestion.setTextColor(ColorUtils.getColor(context, R.attr.textColor));
        holder.imgQuestBg.setImageResource(darkModeEnabled ? R.drawable.ic_bg_question_dark : R.drawable.ic_bg_question);
        holder.txtDislike2.setTextColor(ColorUtils.getColor(context, R.attr.textColor));
        holder.txtLike2.setTextColor(ColorUtils.getColor(context, R.attr.textColor));
        holder.txtDislike1.setTextColor(ColorUtils.getColor(context, R.attr.textColor));
        holder.txtLike1.setTextColor(ColorUtils.getColor(context, R.attr.textColor));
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
        final Question question = items.get(position).getQuestion();
        holder.txtQuestion.setText(question.getContent());
        if (question.isIs_answer()) {
            int total = 0;
            int like = 0;
            for (Answer answer : question.getAnswer_choices()) {
                total += answer.getChoosen_count();
                // The like count comes from the choice whose value reads LIKE in any letter case;
                // if several match, the last one wins.
                if (answer.getChoice_value().toUpperCase().equals("LIKE")) {
                    like = answer.getChoosen_count();
                }
            }
            // Dislike is shown as 100 minus the like share, so the two always sum to 100. 3 likes
            // out of 7 votes give 42 and 58, and no votes give 0 and 100.
            int perLike = total == 0 ? 0 : ((like * 100) / total);
            holder.llLikesResult.setVisibility(View.VISIBLE);
            holder.llLikes.setVisibility(View.GONE);
            holder.txtLike.setText("" + perLike);
            holder.txtDislike.setText("" + (100 - perLike));
        } else {
            holder.llLikesResult.setVisibility(View.GONE);
            holder.llLikes.setVisibility(View.VISIBLE);
        }

        // Counts a vote for choice 0 and rebinds so the result panel replaces the thumbs. It then
        // submits that choice's id and reports the audience event, so the question needs at least
        // one choice.
        holder.imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question.getAnswer_choices().get(0).setChoosen_count(question.getAnswer_choices().get(0).getChoosen_count() + 1);
                question.setIs_answer(true);
                bindQuestionLike(holder, position);
                new AdsPresenter().submitQuestion(holder.imgLike.getContext(), question.getId() + "", question.getAnswer_choices().get(0).getId() + "");
                GemiusReport.getInstance(RalvobexApplication.getAppContext()).audienceExtra(RalvobexApplication.getAppContext(), "Internal/Sonda/G\u0142osowanie");
            }
        });
        // Same as the like tap but for choice 1, so the question needs at least two choices.
        holder.imgDisLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question.getAnswer_choices().get(1).setChoosen_count(question.getAnswer_choices().get(1).getChoosen_count() + 1);
                question.setIs_answer(true);
                bindQuestionLike(holder, position);
                new AdsPresenter().submitQuestion(holder.imgLike.getContext(), question.getId() + "", question.getAnswer_choices().get(1).getId() + "");
                GemiusReport.getInstance(RalvobexApplication.getAppContext()).audienceExtra(RalvobexApplication.getAppContext(), "Internal/Sonda/G\u0142osowanie");
            }
        });
        // Unlike the choice poll, this uses the cached contrastEnabled flag, which changeTheme
        // refreshes.
        holder.imgQuestBg.setVisibility(!contrastEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Static forwarders to instance members; within this class, the constructor's span uses
     * getContext and the favourite tap uses getItems.
     */
    public static VideoClickListener getClickListener(VideoAdapter videoAdapter) {
        return videoAdapter.videoClickListener;
    }

    public static Context getContext(VideoAdapter videoAdapter) {
        return videoAdapter.context;
    }

    public static List<StaffRecommendItemResponse> getItems(VideoAdapter videoAdapter) {
        return videoAdapter.items;
    }

    /**
     * Static entry points that rerun the instance bind for a poll holder, or the favourite icon
     * update.
     */
    public static void rebindQuestionChoice(VideoAdapter videoAdapter, QuestionChoiceViewHolder holder, int position) {
        videoAdapter.bindQuestionChoice(holder, position);
    }

    public static void rebindQuestionLike(VideoAdapter videoAdapter, QuestionLikeViewHolder holder, int position) {
        videoAdapter.bindQuestionLike(holder, position);
    }

    public static void refreshFavIcon(VideoAdapter videoAdapter, ImageView fav, ImageView check, boolean isFav,
            StaffRecommendItemResponse item) {
        videoAdapter.updateFavIcon(fav, check, isFav, item);
    }
}

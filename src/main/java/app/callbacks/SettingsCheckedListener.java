/*
 * Switch listener shared by three settings screens and chosen by kind: 0 sets content-list fill, 1
 * sets the detail tag layout, and any other kind sets home empty-group visibility. Each branch
 * saves the new state in SharedPreferencesUtils under the setter for the screen's content type. It
 * then tells the rest of the app to redraw. The write comes first, so listeners that read
 * preferences see the new value.
 */
package app.callbacks;

import android.widget.CompoundButton;

import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.feature.ContentListSettingActivity;
import tech.weldator.simplecloset.feature.DetailListSettingActivity;
import tech.weldator.simplecloset.feature.HomeSettingActivity;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import appstate.MessageEvent;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Must match the activity's class: each branch casts activity to one screen type, and a
     * mismatch throws ClassCastException.
     */
    public final int kind;
    public final BaseActivity activity;

    /**
     * Argument order differs from the fields: activity first, kind second.
     */
    public SettingsCheckedListener(BaseActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                ContentListSettingActivity contentListActivity = (ContentListSettingActivity) this.activity;
                ContentListSettingActivity.Starter starter = ContentListSettingActivity.Starter;
                Intrinsics.checkNotNullParameter(contentListActivity, "this$0");
                switch (contentListActivity.getContentType()) {
                    case Item:
                        SharedPreferencesUtils.instance.setItemContentListContentFill(z);
                        break;
                    case Outfit:
                        SharedPreferencesUtils.instance.setOutfitContentListContentFill(z);
                        break;
                    case Idea:
                        SharedPreferencesUtils.instance.setIdeaContentListContentFill(z);
                        break;
                    // Other content types, such as Undefined, save nothing, yet the event below is
                    // still posted.
                    default:
                        break;
                }
                EventBus eventBus = EventBus.getDefault();
                MessageEvent messageEvent = new MessageEvent(MessageType.ContentListUIChanged);
                // The event carries the content type's value, so a subscriber can tell which
                // type's list changed.
                messageEvent.setValue(contentListActivity.getContentType().getValue());
                eventBus.post(messageEvent);
                break;
            case 1:
                DetailListSettingActivity detailListActivity = (DetailListSettingActivity) this.activity;
                DetailListSettingActivity.Companion launcherLocal = DetailListSettingActivity.Companion;
                Intrinsics.checkNotNullParameter(detailListActivity, "this$0");
                switch (detailListActivity.contentType) {
                    case Item:
                        SharedPreferencesUtils.instance.setItemDetailShowTagsSeparately(z);
                        break;
                    case Outfit:
                        SharedPreferencesUtils.instance.setOutfitDetailShowTagsSeparately(z);
                        break;
                    case Idea:
                        SharedPreferencesUtils.instance.setIdeaDetailShowTagsSeparately(z);
                        break;
                    default:
                        break;
                }
                // The detail screen posts its own change notice instead of an event built here.
                detailListActivity.postDetailUIChanged();
                break;
            default: // HomeSettingActivity
                HomeSettingActivity homeActivity = (HomeSettingActivity) this.activity;
                HomeSettingActivity.Companion launcher = HomeSettingActivity.Companion;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                switch (homeActivity.getContentType()) {
                    case Item:
                        // The same switch maps to a different group per type: empty categories for
                        // items, occasions for outfits and albums for ideas.
                        SharedPreferencesUtils.instance.setItemHomeShowEmptyCategory(z);
                        break;
                    case Outfit:
                        SharedPreferencesUtils.instance.setOutfitHomeShowEmptyOccasion(z);
                        break;
                    case Idea:
                        SharedPreferencesUtils.instance.setIdeaHomeShowEmptyAlbum(z);
                        break;
                    default:
                        break;
                }
                EventBus homeEventBus = EventBus.getDefault();
                // Home gets its own message type, HomeEmptyVisibilityChanged, with the same
                // content-type value attached.
                MessageEvent homeEvent = new MessageEvent(MessageType.HomeEmptyVisibilityChanged);
                homeEvent.setValue(homeActivity.getContentType().getValue());
                homeEventBus.post(homeEvent);
                break;
        }
    }
}

/*
 * Binds rows of the search timeline list in two layouts chosen by kind. Kind 0 receives a
 * TimelineModel and fills the title, the weather view and the nested recycler view through actions
 * built from the fragment and the model. Any other kind receives a Diary and shows its first
 * image, its content text, a count badge and a click handler on the root. The fragment is held
 * here so each action and click handler can reach it.
 */
package app.callbacks;

import android.widget.TextView;

import listadapter.ItemBinder;
import app.model2.Diary;
import app.model2.Tag2;
import kotlin.collections.CollectionsKt;
import tech.weldator.simplecloset.R;
import setters.ViewSetter;
import tech.weldator.simplecloset.feature.ItemAction;
import tech.weldator.simplecloset.feature.ViewUpdater;
import tech.weldator.simplecloset.feature.SearchTimelineFragment;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;

public final class SearchTimelineBinder implements ItemBinder {
    /**
     * 0 selects timeline rows and any other value selects diary rows; the bound object must match
     * the branch, or the cast throws.
     */
    public final int kind;
    public final SearchTimelineFragment fragment;

    @Override
    public final void bind(Object object, ViewBinder viewBinder) {
        switch (this.kind) {
            case 0: {
                TimelineModel model = (TimelineModel) object;
                ItemAction titleAction = new ItemAction(this.fragment, model, 0);
                ViewHolderBinder binder = (ViewHolderBinder) viewBinder;
                binder.applyTo(R.id.titleLabel, titleAction);
                // The weather view action gets this row's binder as well as the model.
                binder.applyTo(R.id.weatherView, new MultiActionListener(model, binder, 1));
                binder.applyTo(R.id.recyclerView, new ViewUpdater(this.fragment, model, 6));
                return;
            }
            default: {
                Diary diary = (Diary) object;
                // firstOrNull gives null for an empty image list, so a diary without pictures
                // passes a null path to the image setter instead of throwing.
                Tag2 picture = (Tag2) CollectionsKt.firstOrNull(diary.getImages());
                String path = picture == null ? null : picture.getName2();
                ViewSetter imageAction = new ViewSetter(path, 6);
                ViewHolderBinder binder = (ViewHolderBinder) viewBinder;
                binder.applyTo(R.id.imageView, imageAction);
                ((TextView) binder.findView(R.id.contentLabel)).setText(diary.content);
                binder.applyTo(R.id.root, ai.onnxruntime.providers.a_2.t);
                binder.applyTo(R.id.countLabel, new CountBadgeBinder(diary, 0));
                // The click handler holds both the fragment and this row's diary.
                binder.setOnClickListener(R.id.root, new ActionClickListener2(this.fragment, diary, 5));
                return;
            }
        }
    }

    public SearchTimelineBinder(SearchTimelineFragment searchTimelineFragment, int kind) {
        this.kind = kind;
        this.fragment = searchTimelineFragment;
    }
}

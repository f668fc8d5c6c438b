/*
 * A shared instance plays two roles. As an ObservableOnSubscribe it requests the profile through
 * Net's API with the schedulers PosterRenderer applies. Errors go to a DispatchingCallback and
 * results to a ProfileLoadCallback, both wrapping the same emitter. As a ViewBinder.ViewAction it
 * puts the compose-add drawable on an ImageView.
 */
package tech.weldator.simplecloset.net;

import android.view.View;
import android.widget.ImageView;

import sticker.drawable.DispatchingCallback;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.poster.PosterRenderer;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.models.net.User;
import tech.weldator.simplecloset.widget.DetailCoverView;

import viewholder.ViewBinder;

/** Stateless handler that loads the user profile and sets the compose-add
 * image on a view. */
public final class NetProfileHandler
    implements ObservableOnSubscribe<User>, ViewBinder.ViewAction {
  /**
   * No fields are kept, so the one instance is reused by every caller.
   */
  public static final NetProfileHandler INSTANCE = new NetProfileHandler();

  @Override public final void subscribe(ObservableEmitter<User> callback) {
    Net net = Net.INSTANCE;
    Net net2 = Net.INSTANCE;
    // doOnError is attached before subscribeNext, so the DispatchingCallback sees a failure before
    // the request chain ends.
    PosterRenderer.subscribeNext(PosterRenderer.applySchedulers(Net.INSTANCE.getApi().getProfile()).doOnError(new DispatchingCallback(callback, 13)), new ProfileLoadCallback(callback));
  }

  @Override public final void apply(View view) {
    // The view must be an ImageView, otherwise the cast throws ClassCastException.
    ImageView s = (ImageView) view;
    int NO_ID = DetailCoverView.NO_ID;
    s.setImageResource(R.drawable.button_compose_add);
  }
}

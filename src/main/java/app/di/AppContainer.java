/*
 * Creates one Store and hands that same instance to both the Repository and the SyncManager, with
 * a standalone Api beside them.
 */
package app.di;

import app.repository.Api;
import app.repository.Repository;
import app.store.Store;
import app.sync.SyncManager;

public final class AppContainer {
    public Store store = new Store();

    public Repository repository = new Repository(store);

    public Api api = new Api();

    public SyncManager sync = new SyncManager(store);
}

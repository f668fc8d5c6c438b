package support;

/**
 * The same clean-up as ClearTemporaryTransaction, run on the main closet's realm.
 */
public final class ClearMainTemporaryTransaction {
    public static final ClearTemporaryTransaction INSTANCE = ClearTemporaryTransaction.INSTANCE;
}

// Stand-in for the host platform's user context: it only knows whether a transaction is active.
package matrix.db;

public class Context {

    private boolean transactionActive;

    public boolean isTransactionActive() {
        return transactionActive;
    }

    /**
     * Start a transaction
     * @param update true for an update transaction, false for a read one
     */
    public void start(boolean update) {
        transactionActive = true;
    }

    public void commit() {
        transactionActive = false;
    }
}

/*
 * Storage contract for payment records and signal rows. It covers lookups by address, VPA, payee
 * key, parent id, tag, prefix, type and time range, plus inserts, updates, deletes and a
 * transaction runner. The interface fixes only types, so implementations decide ordering, matching
 * and what each list holds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface TransactionStore {
    StoredPayment findByAddress(String address);

    ArrayList findInRange(String vpa, long start, long end);

    void save(StoredPayment payment);

    ArrayList listByKey(String payeeKey);

    void updateKey(String address, String payeeKey);

    Set idsForParent(long parentId);

    List listSimple(String parentAddress);

    ArrayList listForParent(long parentId);

    void updateWith(long id, CutoffTimes listener);

    ArrayList listByParentAndType(long parentId, String type);

    boolean delete2(SignalRow signal);

    String findNameFor(String address);

    ArrayList listByPrefix(String prefix);

    void insert(SignalRow signal);

    ArrayList listBetween(long start, long end);

    ArrayList listByTag(String tag);

    /**
     * fromTs and limit are boxed, so callers may pass null; the implementation defines what null
     * means.
     */
    List listFiltered(Set types, Long fromTs, Integer limit);

    SignalRow findByName(String name);

    ArrayList findByPairAndTime(String vpa, String name, long epsilonMs);

    StoredPayment upsert(StoredPayment payment);

    SignalRow findById(long providerId);

    ArrayList searchPaged(long lastId, long lastTimeMillis, long cutoffMs, String pattern);

    Object runInTransaction(ResultBlock block);

    // Marks a payment as a demo (the test prompt's), which is never written to records.
    void markInserted(String paymentId);
}

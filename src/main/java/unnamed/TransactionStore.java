package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Methods return raw collection types, so callers must cast the elements they read.
 */
public interface TransactionStore {
    PaymentRecord findByAddress(String address);

    ArrayList findInRange(String vpa, long start, long end);

    void save(PaymentRecord payment);

    ArrayList listByKey(String payeeKey);

    void updateKey(String address, String payeeKey);

    Set idsForParent(long parentId);

    List listSimple(String parentAddress);

    ArrayList listForParent(long parentId);

    void updateWith(long id, ProgressListener listener);

    ArrayList listByParentAndType(long parentId, String type);

    boolean delete2(PaymentRecord payment);

    String findNameFor(String address);

    ArrayList listByPrefix(String prefix);

    void insert(PayeeRecord payee);

    ArrayList listBetween(long start, long end);

    ArrayList listByTag(String tag);

    /**
     * fromTs and limit are boxed, so either may be passed as null.
     */
    List listFiltered(Set types, Long fromTs, Integer limit);

    PayeeRecord findByName(String name);

    ArrayList findByPairAndTime(String vpa, String name, long epsilonMs);

    PayeeRecord upsert(PayeeRecord payee);

    PaymentRecord findById(long id);

    ArrayList searchPaged(long lastId, long lastTimeMillis, long cutoffMs, String pattern);

    Object runInTransaction(ActionJob block);
}

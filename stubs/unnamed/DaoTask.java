// Stand-in for Room's DAO lambda (kind 14: WorkProgressDao.insert), run by performBlocking with the connection as its argument.
package unnamed;

public final class DaoTask implements CommandHandler {
    public final int kind;
    public final Object dao;
    public final Object item;

    public DaoTask(int kind, Object dao, Object item) {
        this.kind = kind;
        this.dao = dao;
        this.item = item;
    }

    @Override
    public Object invoke(Object connection) {
        ((WorkProgressDao) this.dao).insert((WorkProgress) this.item);
        return Unit.INSTANCE;
    }
}

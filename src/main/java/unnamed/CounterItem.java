/*
 * A menu row carrying a count that update never changes.
 */
package unnamed;

public class CounterItem extends MenuItem2 {
    int count;

    public int getCount() {
        return count;
    }

    @Override
    public boolean update(Object[] payload) {
        return false;
    }
}

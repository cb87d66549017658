/*
 * Abstract base that pairs a name with a parse bean of type T. Both are set once at construction
 * and read through getters.
 */
package unnamed;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

public abstract class DpParseHolder<T extends IDpParseBean> {
    protected T bean;
    protected String name;

    public DpParseHolder(String name, T bean) {
        this.bean = bean;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public T getBean() {
        return bean;
    }
}

/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): a query on one entity
 * class. Only the form used here exists: Selector.from(Class) selects every row of its table. */
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }
}

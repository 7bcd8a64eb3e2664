/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the checked exception
 * thrown by the DbUtils stand-in when SQLite or reflection fails. */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException() {
        super();
    }

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}

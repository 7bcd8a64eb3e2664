/*
 * Wraps an xUtils DbUtils handle on the SQLite database BASE_DB, version 10, to store, read and
 * remove AppUser rows. Each method catches the library's DbException itself, so a failure shows
 * only as a printed stack trace or a null result, never as an exception to the caller.
 */
package com.torbelor.architecture.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.torbelor.architecture.entity.AppUser;

import java.util.List;

public class AppUserProcess {

	public DbUtils db;
	private final String USERDBNAME = "BASE_DB";
	private final int VERSION =10;
	 /**
	  * Opening at version 10 means a stored database of another version reaches the listener,
	  * which drops APPUSER_DETAILS when the two versions differ, discarding its rows rather than
	  * migrating them.
	  */
	 public AppUserProcess(Context context) {
	        db = DbUtils.create(context, USERDBNAME,VERSION, new DbUtils.DbUpgradeListener(){
	            @Override
	            public void onUpgrade(SQLiteDatabase sdb, int oldVersion, int newVersion) {
	                if(oldVersion != newVersion) dropTable(sdb, true );
	            }
	        });
	    }
	    /**
	     * With ifExists true the statement reads DROP TABLE IF EXISTS 'APPUSER_DETAILS', so a
	     * missing table is no error; with false, execSQL throws on a missing table.
	     */
	    public void dropTable(SQLiteDatabase sdb, boolean ifExists) {
	        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'APPUSER_DETAILS'";
	        sdb.execSQL(sql);
	    }

	    public void insert(AppUser appUser) {
	        try {
	            db.save(appUser);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }
	    public void delete() {
			try {
				db.deleteAll(AppUser.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	    
	    /**
	     * Replaces every stored AppUser with the given one. If deleteAll throws, the insert is
	     * skipped and the old rows stay; an insert failure is caught and printed inside insert,
	     * which leaves the table empty.
	     */
	    public void upDelete(AppUser appUser) {
			try {
				db.deleteAll(AppUser.class);
				insert(appUser);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	    public void deleteById(int id) {
	        try {
	            db.deleteById(AppUser.class,id);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }
	    /**
	     * Returns null when the query throws.
	     */
	    public AppUser findById(int id) {
	    	AppUser appUser = null;
	        try {
	        	appUser = db.findById(AppUser.class, id);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	        return appUser;
	    }

	    /**
	     * Returns all AppUser rows, or null if the query throws; here the exception is not
	     * printed.
	     */
	    public List<AppUser> select() {
	        List<AppUser> appUser = null;
	        try {
	        	appUser = db.findAll(Selector.from(AppUser.class));
	        } catch (DbException e) {
	        }
	        return appUser;
	    }

	    public void update(AppUser appUser) {
	        try {
	            db.update(appUser);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }
}

/*
 * Keeps Teacher rows in BASE_DB, version 10, through an xUtils DbUtils handle, with each method
 * catching DbException locally. upInsert clears the table and then saves one teacher; the other
 * methods read, update or delete rows directly.
 */
package com.torbelor.architecture.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.torbelor.architecture.entity.Teacher;

import java.util.List;

public class TeacherProcess {

	public DbUtils db;
	private final String USERDBNAME = "BASE_DB";
	private final int VERSION =10;
	 /**
	  * A stored database of another version reaches the listener, which drops TEACTHER_DETAILS
	  * when the versions differ, losing its rows.
	  */
	 public TeacherProcess(Context context) {
	        db = DbUtils.create(context, USERDBNAME,VERSION, new DbUtils.DbUpgradeListener(){
	            @Override
	            public void onUpgrade(SQLiteDatabase sdb, int oldVersion, int newVersion) {
	                if(oldVersion != newVersion) dropTable(sdb, true );
	            }
	        });
	    }
	    /**
	     * With ifExists true this runs DROP TABLE IF EXISTS 'TEACTHER_DETAILS'; with false,
	     * execSQL throws if the table is missing.
	     */
	    public void dropTable(SQLiteDatabase sdb, boolean ifExists) {
	        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TEACTHER_DETAILS'";
	        sdb.execSQL(sql);
	    }

	    public void insert(Teacher teacther) {
	        try {
	            db.save(teacther);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }
	    /**
	     * delete catches its own failure, so the save runs even when clearing failed, and old rows
	     * may then remain beside the new one. A failed save is caught here and printed, leaving
	     * the table emptied.
	     */
	    public void upInsert(Teacher teacther) {
			try {
				delete();
				db.save(teacther);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	    public void delete() {
			try {
				db.deleteAll(Teacher.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	    public void deleteById(int tea_id) {
	        try {
	            db.deleteById(Teacher.class,tea_id);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }
	    /**
	     * Returns null when the query throws.
	     */
	    public Teacher findById(int tea_id) {
	    	Teacher teacher = null;
	        try {
	        	teacher = db.findById(Teacher.class, tea_id);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	        return teacher;
	    }

	    /**
	     * Returns all Teacher rows, or null if the query throws; the exception is not printed.
	     */
	    public List<Teacher> select() {
	        List<Teacher> teacher = null;
	        try {
	        	teacher = db.findAll(Selector.from(Teacher.class));
	        } catch (DbException e) {
	        }
	        return teacher;
	    }

	    public void update(Teacher teacther) {
	        try {
	            db.update(teacther);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }
}

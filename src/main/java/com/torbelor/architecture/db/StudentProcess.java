/*
 * Stores, reads and removes Student rows in the SQLite database BASE_DB at version 10 through an
 * xUtils DbUtils handle. Each method catches DbException itself, printing it or, for select,
 * silently returning null, so callers never see the failure. upInsert swaps the whole table for a
 * new list, but only when that list has entries.
 */
package com.torbelor.architecture.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.torbelor.architecture.entity.Student;

import java.util.List;

public class StudentProcess {

	public DbUtils db;
	private final String USERDBNAME = "BASE_DB";
	private final int VERSION =10;
	 /**
	  * A stored database of another version reaches the listener, which drops STUDENT_DETAILS when
	  * the versions differ, losing its rows.
	  */
	 public StudentProcess(Context context) {
	        db = DbUtils.create(context, USERDBNAME,VERSION, new DbUtils.DbUpgradeListener(){
	            @Override
	            public void onUpgrade(SQLiteDatabase sdb, int oldVersion, int newVersion) {
	                if(oldVersion != newVersion) dropTable(sdb, true );
	            }
	        });
	    }
	    /**
	     * With ifExists true this runs DROP TABLE IF EXISTS 'STUDENT_DETAILS', so a missing table
	     * is no error; with false, execSQL throws on a missing table.
	     */
	    public void dropTable(SQLiteDatabase sdb, boolean ifExists) {
	        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STUDENT_DETAILS'";
	        sdb.execSQL(sql);
	    }

	    public void insert(Student student) {
	        try {
	            db.save(student);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }
	    
	    /**
		 * 用新列表替换全部学生数据，列表为空时不做处理
		 * 
		 * @param studentList
		 */
	    public void upInsert(List<Student> studentList) {
			// A null or empty list leaves the stored rows untouched. Otherwise all rows go first,
			// then each student is saved on its own; a failed save is printed inside insert and
			// the loop moves on, so the table can end up holding only part of the list. If
			// deleteAll throws, nothing is saved and the old rows stay.
			try {
				if (studentList != null && studentList.size() != 0) {
					db.deleteAll(Student.class);
					for (Student student : studentList) {
						insert(student);
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	    
	    public void delete() {
			try {
				db.deleteAll(Student.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	    public void deleteById(int stu_id) {
	        try {
	            db.deleteById(Student.class,stu_id);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }
	    /**
	     * Returns null when the query throws.
	     */
	    public Student findById(int stu_id) {
	    	Student student = null;
	        try {
	        	student = db.findById(Student.class, stu_id);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	        return student;
	    }

	    /**
	     * Returns all Student rows, or null if the query throws; the exception is not printed.
	     */
	    public List<Student> select() {
	        List<Student> students = null;
	        try {
	        	students = db.findAll(Selector.from(Student.class));
	        } catch (DbException e) {
	        }
	        return students;
	    }

	    public void update(Student student) {
	        try {
	            db.update(student);
	        } catch (DbException e) {
	            e.printStackTrace();
	        }
	    }
}

/*
 * Opens the local SQLite database "errands.db" through ORMLite's helper, creates one table per
 * entry of TABLES when the database is first made, and on any version change drops them all and
 * builds them again, so stored rows do not survive an upgrade. getDataDao hands out a DAO for one
 * of these entity classes.
 */
package com.fenvilin.errands.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenvilin.errands.bean.Address;
import com.fenvilin.errands.bean.SearchKeyWord;
import com.fenvilin.errands.bean.User;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * The old version's local database: users, addresses and search history, one table each.
 */
public class BaseDataHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "errands.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * onCreate and onUpgrade both walk this array; a new entity needs an entry here, and since
	 * onCreate runs only for a new database, existing installs get its table only after
	 * DATABASE_VERSION rises.
	 */
	private static final Class<?>[] TABLES = { User.class, Address.class, SearchKeyWord.class };

	public BaseDataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			// The overridden method cannot throw the checked SQLException, so it is wrapped in an
			// unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// With ignoreErrors set to true, a table that is already missing does not stop the
				// remaining drops.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		onCreate(database, connectionSource);
	}

	@SuppressWarnings("unchecked")
	public Dao<Serializable, Integer> getDataDao(Class<?> clazz) throws SQLException {
		// The double cast drops the entity type, so the compiler no longer checks that objects
		// given to the DAO match clazz; callers must keep them matched.
		return (Dao<Serializable, Integer>) (Dao<?, ?>) getDao(clazz);
	}
}

package com.neusoft.si.base.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.neusoft.si.base.core.utils.HashUtil;
import com.neusoft.si.base.core.utils.LogUtil;

import java.io.File;
import java.sql.SQLException;

/**
 * ======================================================================================================
 * 类名：DatabaseHelper
 * 概要：数据库创建管理
 * ======================================================================================================
 */
public abstract class DatabaseHelper<T, D> extends OrmLiteSqliteOpenHelper {

    /** LOG TAG */
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /** 主类对象 */
    private Class<T> cls;

    /** 数据库路径 */
    private String databasePath;

    /** 数据库名 */
    private String databaseName;

    /** 数据库版本号 */
    private int databaseVersion;

    /** sqlite database */
    private SQLiteDatabase mDatabase = null;

    /** Dao */
    private Dao<T, D> mDao = null;

    /** RuntimeExceptionDao */
    private RuntimeExceptionDao<T, D> mRuntimeExceptionDao = null;

    /**
     * 构造方法:生成数据库相关对象数据
     *
     * @param context   上下文
     * @param cls       主类对象
     * @param pathName  数据库路径
     * @param dbName    数据库名
     * @param dbVersion 数据库版本
     * @throws Exception 异常向上抛
     */
    public DatabaseHelper(Context context, Class<T> cls, String pathName, String dbName, int dbVersion) throws Exception {
        // The parent gets the CRC32 of dbName as its file name, not dbName itself. databaseName
        // below must hold the same value, or the parent and getDBPath would point at different
        // files.
        super(context, HashUtil.crc32(dbName), null, dbVersion);

        this.cls = cls;
        this.databasePath = pathName;
        // Only the hashed name is kept. The raw dbName is not stored anywhere in this helper.
        this.databaseName = HashUtil.crc32(dbName);
        this.databaseVersion = dbVersion;

        // Any exception from making the directory, initDB or the version callbacks is caught here
        // and handed to initError. Nothing is thrown out of the constructor after super().
        try {
            // 数据库路径生成
            File dir = new File(pathName);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // 生成数据库对象
            File file = new File(dir, databaseName);

            // A missing file leaves creation to initDB. An existing file is opened, and its stored
            // version picks a branch: 0 goes to checkVersionError0, lower goes to onUpgrade,
            // higher goes to checkVersionError. An equal version does nothing.
            if (!file.exists()) {
                // 数据文件
                initDB();
            } else {
                //更新表结构&数据库版本
                mDatabase = getWritableDatabase();
                //已经创建但版本号为0时
                if (mDatabase.getVersion() == 0) {
                    //更新表结构
                    checkVersionError0(mDatabase, mDatabase.getVersion(), dbVersion);
                } else if (mDatabase.getVersion() < dbVersion) {
                    //通过下面方法自动更新表结构
                    onUpgrade(mDatabase, mDatabase.getVersion(), dbVersion);
                } else if (mDatabase.getVersion() > dbVersion) {
                    // APP VERSION LOW
                    checkVersionError(mDatabase, mDatabase.getVersion(), dbVersion);
                }

            }
        } catch (Exception e) {
            initError();
        }
    }

    /**
     * 生成数据库
     */
    protected void createDB() {
        // 生成数据库
        mDatabase = SQLiteDatabase.openOrCreateDatabase(getDBPath(), null);
        // The version is set before onCreate. A later open of this file then follows the
        // existing-file path with a non-zero version.
        mDatabase.setVersion(databaseVersion);

        LogUtil.d(TAG, "DB FILE CREATE: V" + databaseVersion);

        // 创建表
        onCreate(mDatabase);
    }

    /**
     * 取得数据库路径和数据库名
     *
     * @return 数据库路径和数据库名
     */
    public String getDBPath() {
        // The result is pathName, the platform separator, then the hashed name. This is the same
        // file the constructor checks for existence.
        return databasePath + File.separator + databaseName;
    }

    /**
     * 打开数据库写权限
     *
     * @return 数据库
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {

        // A read-only handle is closed and replaced here, so a write after getReadableDatabase
        // gets a read-write handle.
        if (mDatabase == null || !mDatabase.isOpen() || mDatabase.isReadOnly()) {
            LogUtil.d(TAG, "DB OPEN Writable");

            if (mDatabase != null && mDatabase.isOpen()) {
                mDatabase.close();
            }
            mDatabase = null;

            // 取得数据库操作权限 (WRITE)
            mDatabase = SQLiteDatabase.openDatabase(getDBPath(), null, SQLiteDatabase.OPEN_READWRITE);
        }

        return mDatabase;
    }

    /**
     * 打开数据库读权限
     *
     * @return 数据库
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {

        // This shares mDatabase with getWritableDatabase. An already open handle is returned as
        // is, so this method can hand back a writable database.
        if (mDatabase == null || !mDatabase.isOpen()) {
            LogUtil.d(TAG, "DB OPEN Readable");

            mDatabase = null;

            // 取得数据库操作权限 (READ)
            mDatabase = SQLiteDatabase.openDatabase(getDBPath(), null, SQLiteDatabase.OPEN_READONLY);
        }

        return mDatabase;
    }

    /**
     * 取得Dao对象
     *
     * @return Dao
     */
    public Dao<T, D> getDao() throws SQLException {

        // The Dao is cached for the life of the helper. close() clears it, so the next call
        // fetches a new one.
        if (mDao == null) {
            mDao = getDao(cls);
        }

        return mDao;
    }

    /**
     * 取得RuntimeExceptionDao对象
     *
     * @return RuntimeExceptionDao
     */
    public RuntimeExceptionDao<T, D> getRuntimeExceptionDao() throws SQLException {

        if (mRuntimeExceptionDao == null) {
            mRuntimeExceptionDao = getRuntimeExceptionDao(cls);
        }

        return mRuntimeExceptionDao;
    }

    /**
     * 关闭各种对象
     *
     * <p>关闭Dao对象.</p>
     * <p>关闭RuntimeDao对象.</p>
     * <p>关闭SQLiteDatabase对象.</p>
     */
    @Override
    public void close() {
        // 关闭DB
        super.close();

        // super.close() does not cover the handle this class opened itself. It is closed and
        // nulled here, so the next get*Database call reopens it.
        if (mDatabase != null && mDatabase.isOpen()) {
            LogUtil.d(TAG, "DB CLOSE");

            // 关闭打开的数据库
            mDatabase.close();
            mDatabase = null;
        }

        // Both cached Daos are cleared even when no database was open. ORMLite's closed connection
        // source keeps the closed handle, so a new one lets the next Dao reopen the file.
        mDao = null;

        mRuntimeExceptionDao = null;
        connectionSource = new AndroidConnectionSource(this);
    }

    /**
     * 创建表结构
     *
     * @param connectionSource ConnectionSource
     * @throws SQLException 异常
     */
    protected void createTable(ConnectionSource connectionSource) throws SQLException {
        // 创建所有表结构
        TableUtils.createTableIfNotExists(connectionSource, cls);
    }

    /**
     * 删除表结构
     *
     * @param connectionSource ConnectionSource
     * @throws SQLException 异常
     */
    protected void dropTable(ConnectionSource connectionSource) throws SQLException {
        // true makes the drop ignore errors, such as the table not existing.
        TableUtils.dropTable(connectionSource, cls, true);
    }

    /**
     * 初始不正常，地址或路径不存在
     */
    protected abstract void initError();

    /**
     * 创建数据表
     */
    protected abstract void initDB();

    /**
     * 版本不正常
     *
     * @param mDatabase  与activity版本小
     * @param nowVersion 当前版本
     * @param appVersion activity版本
     */
    protected abstract void checkVersionError(SQLiteDatabase mDatabase, int nowVersion, int appVersion);

    /**
     * 版本不正常
     *
     * @param mDatabase  与activity版本小
     * @param nowVersion 当前版本
     * @param appVersion activity版本
     */
    protected abstract void checkVersionError0(SQLiteDatabase mDatabase, int nowVersion, int appVersion);

}

/*
 * Keeps one process-wide greenDAO session over a named SQLite database and offers query, insert,
 * update and delete helpers for three tables: devices, temporary device records and gateways.
 * initDB must run first, because it creates the three DAOs that every other method checks with
 * Preconditions.checkNotNull; a call before it throws NullPointerException. Query helpers catch
 * failures, print the stack trace, and return an empty list or null instead. Temporary device
 * records are keyed by the stored user_id joined to the mac with "--". Some writes publish a
 * DBMessage through MessageManager under a Table key when their post flag is true, and observers
 * register with that same MessageManager.
 */
package com.bradavan.lock.db;

import com.bradavan.lock.application.App;
import com.bradavan.lock.msg.MessageManager;
import com.bradavan.lock.msg.MessgeReciever;
import com.bradavan.lock.msg.Msg;
import com.bradavan.lock.utils.SPUtils;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBManager implements DataBaseObserver {
    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static DBManager dbManager;

    protected DaoMaster.DevOpenHelper devOpenHelper = null;

    protected DaoMaster daoMaster = null;

    protected DaoSession daoSession = null;

    /**
     * These DAOs come from daoSession in initDB and stay null until then, which is what the
     * Preconditions checks in each method catch.
     */
    protected DeviceDao deviceDao;
    protected DeviceTempDao deviceTempDao;
    protected GatewayDao gatewayDao;

    private DBManager() {

    }

    /**
     * Builds the instance on the first call and checks again inside the class lock, so that two
     * threads passing the outer null test together do not each create one.
     */
    public static DBManager getInstance() {
        if (dbManager == null) {
            synchronized (DBManager.class) {
                if (dbManager == null) {
                    dbManager = new DBManager();
                }
            }
        }
        return dbManager;
    }

    /**
     * Opens the named database, builds a master and a session on its writable handle, and caches
     * the three DAOs; calling it again replaces all of them with a fresh session.
     */
    public void initDB(String dbName) {
        devOpenHelper = new DaoMaster.DevOpenHelper(App.getInstance(), dbName, null);
        daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        deviceDao = daoSession.getDeviceDao();
        deviceTempDao = daoSession.getDeviceTempDao();
        gatewayDao = daoSession.getGatewayDao();
    }

    /**
     * Returns every Device row; if the query throws, the trace is printed and an empty list is
     * returned.
     */
    @SuppressWarnings("SingleStatementInBlock")
    public List<Device> queryDevice() {
        Preconditions.checkNotNull(deviceDao);
        List<Device> list = null;
        try {
            QueryBuilder<Device> deviceQueryBuilder = deviceDao.queryBuilder();
            list = deviceQueryBuilder.list();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<Device>() : list;
    }

    /**
     * Removes every Device row and posts no message.
     */
    public void deleteAllDevice() {
        Preconditions.checkNotNull(deviceDao);
        deviceDao.deleteAll();
    }

    /**
     * A null device is ignored rather than passed to the DAO.
     */
    public void deleteDevice(Device device, boolean post) {
        Preconditions.checkNotNull(deviceDao);
        if (device != null) {
            deviceDao.delete(device);
        }
    }

    /**
     * Writes the entity's fields back by its key, and no change message is posted.
     */
    public void updateDevice(Device device) {
        Preconditions.checkNotNull(deviceDao);
        deviceDao.update(device);
    }

    /**
     * Inserts the whole list in one transaction; with post true it sends one Add message under
     * Table.Device whose count is the list size, so three devices give count 3.
     */
    public void insertDeviceList(List<Device> deviceVoList, boolean post) {

        Preconditions.checkNotNull(deviceDao);
        deviceDao.insertInTx(deviceVoList);
        if (post) {
            Msg msg = Msg.obtain();
            DBMessage dbm = new DBMessage();
            dbm.dbCrud = DBMessage.DBCrud.Add;
            dbm.count = deviceVoList.size();
            dbm.table = Table.Device;
            msg.obj = dbm;
            post(Table.Device, msg);
        }
    }

    /**
     * Returns all Device rows whose Mac column equals mac, or an empty list if none match or the
     * query throws.
     */
    @SuppressWarnings("SingleStatementInBlock")
    public List<Device> queryDeviceListByMac(String mac) {
        Preconditions.checkNotNull(deviceDao);
        List<Device> list = null;
        try {
            QueryBuilder<Device> deviceQueryBuilder = deviceDao.queryBuilder();
            deviceQueryBuilder.where(DeviceDao.Properties.Mac.eq(mac));
            list = deviceQueryBuilder.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<Device>() : list;
    }

    /**
     * Matches on the Mac column and returns only the first row; returns null when nothing matches
     * or the query throws.
     */
    @SuppressWarnings("SingleStatementInBlock")
    public Device queryDeviceByMac(String mac) {
        Preconditions.checkNotNull(deviceDao);
        List<Device> list = null;
        try {
            QueryBuilder<Device> deviceQueryBuilder = deviceDao.queryBuilder();
            deviceQueryBuilder.where(DeviceDao.Properties.Mac.eq(mac));
            list = deviceQueryBuilder.list();
            if (list == null || list.size() == 0) {
                return null;
            }
            return list.get(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like queryDeviceByMac but matches the Lock_addr column instead of Mac.
     */
    public Device queryDeviceByLockMac(String mac){
        Preconditions.checkNotNull(deviceDao);
        List<Device> list = null;
        try {
            QueryBuilder<Device> deviceQueryBuilder = deviceDao.queryBuilder();
            deviceQueryBuilder.where(DeviceDao.Properties.Lock_addr.eq(mac));
            list = deviceQueryBuilder.list();
            if (list == null || list.size() == 0) {
                return null;
            }
            return list.get(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Clears the whole temp table for every user, not just the current one.
     */
    public void deleteAllDeviceTemp() {
        Preconditions.checkNotNull(deviceTempDao);
        deviceTempDao.deleteAll();
    }

    /**
     * Deletes only the current user's rows: it builds the stored key, so user_id 7 and mac AA give
     * 7--AA, then deletes each match one by one. If the query fails it is caught as Throwable and
     * nothing is deleted.
     */
    @SuppressWarnings("SingleStatementInBlock")
    public void deleteAllUserDeviceTemp(String mac) {
        Preconditions.checkNotNull(deviceTempDao);
        String user_id = SPUtils.getInstance().getString("user_id");
        String mac_field = user_id + "--" + mac;

        List<DeviceTemp> dtList = null;
        try {
            QueryBuilder<DeviceTemp> deviceQueryBuilder = deviceTempDao.queryBuilder();
            deviceQueryBuilder.where(DeviceTempDao.Properties.Mac.eq(mac_field));
            dtList = deviceQueryBuilder.list();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (dtList != null && dtList.size() > 0) {
            for (DeviceTemp dt : dtList) {
                deviceTempDao.delete(dt);
            }
        }
    }

    /**
     * A null record is ignored.
     */
    public void deleteDeviceTemp(DeviceTemp deviceTemp, boolean post) {
        Preconditions.checkNotNull(deviceTempDao);
        if (deviceTemp != null) {
            deviceTempDao.delete(deviceTemp);
        }
    }

    /**
     * Updates by key; the stored mac must already carry the user prefix, because this method does
     * not add it.
     */
    public void updateDeviceTemp(DeviceTemp deviceTemp) {
        Preconditions.checkNotNull(deviceTempDao);
        deviceTempDao.update(deviceTemp);
    }

    /**
     * Inserts all records in one transaction with each mac as given; unlike insertDeviceTemp, no
     * user_id prefix is added.
     */
    public void insertDeviceTempList(List<DeviceTemp> deviceTempVoList, boolean post) {

        Preconditions.checkNotNull(deviceTempDao);
        deviceTempDao.insertInTx(deviceTempVoList);
    }

    /**
     * Rewrites the caller's object so its mac becomes user_id--mac before inserting; the passed
     * object is changed, and passing it in again would add the prefix twice.
     */
    @SuppressWarnings("SingleStatementInBlock")
    public void insertDeviceTemp(DeviceTemp deviceTempVo, boolean post) {

        Preconditions.checkNotNull(deviceTempDao);
        String user_id = SPUtils.getInstance().getString("user_id");
        String mac_field = user_id + "--" + deviceTempVo.getMac();
        deviceTempVo.setMac(mac_field);
        deviceTempDao.insert(deviceTempVo);
    }


    /**
     * Applies the same user_id--mac key as insertDeviceTemp, so callers pass the bare mac; returns
     * the first match, or null when none match or any Throwable is caught.
     */
    @SuppressWarnings("SingleStatementInBlock")
    public DeviceTemp queryDeviceTempByMac(String mac) {
        Preconditions.checkNotNull(deviceTempDao);
        String user_id = SPUtils.getInstance().getString("user_id");
        String mac_field = user_id + "--" + mac;
        List<DeviceTemp> list = null;
        try {
            QueryBuilder<DeviceTemp> deviceQueryBuilder = deviceTempDao.queryBuilder();
            deviceQueryBuilder.where(DeviceTempDao.Properties.Mac.eq(mac_field));
            list = deviceQueryBuilder.list();
            if (list == null || list.size() == 0) {
                return null;
            }
            return list.get(0);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns every Gateway row, or an empty list if the query throws.
     */
    @SuppressWarnings("SingleStatementInBlock")
    public List<Gateway> queryGateWay() {
        Preconditions.checkNotNull(gatewayDao);
        List<Gateway> gatewayList = null;
        try {
            QueryBuilder<Gateway> gatewayQueryBuilder = gatewayDao.queryBuilder();
            gatewayList = gatewayQueryBuilder.list();
            return gatewayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gatewayList == null ? new ArrayList<Gateway>() : gatewayList;
    }

    /**
     * Returns the first gateway whose Mac column equals mac, or null if none match or the query
     * throws.
     */
    @SuppressWarnings("SingleStatementInBlock")
    public Gateway queryGateWayByMac(String mac) {
        Preconditions.checkNotNull(gatewayDao);
        List<Gateway> list = null;
        try {
            QueryBuilder<Gateway> deviceQueryBuilder = gatewayDao.queryBuilder();
            deviceQueryBuilder.where(GatewayDao.Properties.Mac.eq(mac));
            list = deviceQueryBuilder.list();
            if (list == null || list.size() == 0) {
                return null;
            }
            return list.get(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes every gateway row and posts no message.
     */
    public void deleteAllGateway() {
        Preconditions.checkNotNull(gatewayDao);
        gatewayDao.deleteAll();
    }

    /**
     * A null gateway is ignored.
     */
    public void deleteGateway(Gateway gateway, boolean post) {
        Preconditions.checkNotNull(gatewayDao);
        if (gateway != null) {
            gatewayDao.delete(gateway);
        }
    }

    /**
     * Updates by key; with post true it sends one Modify message with count 1 under Table.GateWay.
     */
    public void updateGateway(Gateway gateway, boolean post) {
        Preconditions.checkNotNull(gatewayDao);
        gatewayDao.update(gateway);
        if (post) {
            Msg msg = Msg.obtain();
            DBMessage dbm = new DBMessage();
            dbm.dbCrud = DBMessage.DBCrud.Modify;
            dbm.count = 1;
            dbm.table = Table.GateWay;
            msg.obj = dbm;
            post(Table.GateWay, msg);
        }
    }

    /**
     * Inserts the list in one transaction; with post true it sends an Add message under
     * Table.GateWay, the same key updateGateway uses, whose count is the list size.
     */
    public void insertGatewayList(List<Gateway> gatewayList, boolean post) {
        Preconditions.checkNotNull(gatewayDao);
        gatewayDao.insertInTx(gatewayList);
        if (post) {
            Msg msg = Msg.obtain();
            DBMessage dbm = new DBMessage();
            dbm.dbCrud = DBMessage.DBCrud.Add;
            dbm.count = gatewayList.size();
            dbm.table = Table.GateWay;
            msg.obj = dbm;
            post(Table.GateWay, msg);
        }
    }

    /**
     * Forwards the message to MessageManager under key; addObserver registers receivers with that
     * same MessageManager and key.
     */
    public void post(String key, Msg msg) {
        MessageManager.getInstance().post(key, msg);
    }

    @Override
    public void addObserver(String key, MessgeReciever observer) {
        MessageManager.getInstance().registerMessageReciever(key, observer);
    }

    /**
     * Unregisters by key alone and passes null as the receiver.
     */
    @Override
    public void removeObserver(String key) {
        MessageManager.getInstance().unRegisterMessageReciever(key, null);
    }

}

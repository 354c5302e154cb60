/*
 * Binds one database to the three DAOs for devices, temporary device records and gateways. For
 * each one, the constructor copies the shared DaoConfig from the map, gives the copy an identity
 * scope of the requested type, builds the DAO on it and registers it by entity class. clear()
 * empties those three identity scopes.
 */
package com.bradavan.lock.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceDaoConfig;
    private final DaoConfig deviceTempDaoConfig;
    private final DaoConfig gatewayDaoConfig;

    private final DeviceDao deviceDao;
    private final DeviceTempDao deviceTempDao;
    private final GatewayDao gatewayDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope stays separate from other
        // sessions built from the same map.
        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        deviceTempDaoConfig = daoConfigMap.get(DeviceTempDao.class).clone();
        deviceTempDaoConfig.initIdentityScope(type);

        gatewayDaoConfig = daoConfigMap.get(GatewayDao.class).clone();
        gatewayDaoConfig.initIdentityScope(type);

        deviceDao = new DeviceDao(deviceDaoConfig, this);
        deviceTempDao = new DeviceTempDao(deviceTempDaoConfig, this);
        gatewayDao = new GatewayDao(gatewayDaoConfig, this);

        registerDao(Device.class, deviceDao);
        registerDao(DeviceTemp.class, deviceTempDao);
        registerDao(Gateway.class,gatewayDao);
    }

    /**
     * Drops cached entities from all three scopes; rows in the database are left untouched.
     */
    public void clear() {
        deviceDaoConfig.clearIdentityScope();
        deviceTempDaoConfig.clearIdentityScope();
        gatewayDaoConfig.clearIdentityScope();
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public DeviceTempDao getDeviceTempDao() {
        return deviceTempDao;
    }

    public GatewayDao getGatewayDao() {
        return gatewayDao;
    }
}

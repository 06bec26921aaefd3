package ixrano.platform6.modules.system.quartz.core.db.dao;

/**
 * DAO泛型接口
 * 
 */
public interface GenericDao<T>
{
    /**
     * 获取实体对象
     * 
     * @param id
     * @return
     */
    T get(String id);

    /**
     * 保存实体对象
     * 
     * @param object
     */
    void save(T object);

    /**
     * 更新实体对象
     * 
     * @param object
     */
    void update(T object);

    /**
     * 删除实体对象
     * 
     * @param id
     */
    void delete(String id);
}

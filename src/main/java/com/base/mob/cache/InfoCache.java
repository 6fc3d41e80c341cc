/*
 * Keeps a two-level cache of IInfo items: one map from item id to item object, shared by all task
 * marks, and one ordered id list per ATaskMark that selects and orders items from that shared map.
 * Reads and changes of the two maps take a single read-write lock. The mutating methods collect
 * the affected items under the lock and notify the listener only after releasing it. Subclasses
 * supply getTag for logging, and may override handleItemExists to merge duplicate ids and
 * doClearCache to clear extra state.
 */
package com.base.mob.cache;

import com.base.mob.AMApplication;
import com.base.mob.MLog;
import com.base.mob.bean.IInfo;
import com.base.mob.task.mark.ATaskMark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class InfoCache<T extends IInfo> implements ICacher {

	/**锁*/
	protected final ReadWriteLock rwlock = new ReentrantReadWriteLock(false);

	/**上下文*/
	protected AMApplication imContext;

	/**ID缓存，注意操作此对象，务必锁定此对象*/
	protected Map<ATaskMark, ArrayList<String>> itemIdMapCache;

	/**对象缓存*/
	protected Map<String, T> itemInfoMapCache;
	
	/**缓存数据是否更改监听*/
	private IInfoCacheChangedListener cacheListener;
	
	/**
	 * Both maps start empty; cacheListener may be null, in which case notifyCacheChanged does
	 * nothing.
	 */
	public InfoCache(AMApplication imContext, IInfoCacheChangedListener cacheListener) {
		this.imContext = imContext;
		this.itemIdMapCache = new HashMap<ATaskMark, ArrayList<String>>();
		this.itemInfoMapCache = new HashMap<String, T>();
		this.cacheListener = cacheListener;
	}
	
	/**
	 * 批量添加Item信息到缓存（指定Type，追加ID）
	 * @param type Item类型
	 * @param itemList Item信息列表
	 */
	public void addItemInfoToCache(ATaskMark type, List<T> itemList) {
		// Appends ids of new items to the mark's list, and ids already present keep their
		// position, e.g. list [a,b] plus items [b,c] gives [a,b,c]. An item whose id is already in
		// the shared map is not replaced; handleItemExists decides which object is reported.
		if(type == null) {
			throw new IllegalArgumentException("type can not null.");
		}
		rwlock.writeLock().lock();
		// Filled under the lock but notified afterwards, so listener code here runs without the
		// write lock held.
		List<T> checkItemList = new ArrayList<T>();
		try {
			ArrayList<String> idList = initItemIdList(type);
			for(T itemInfo : itemList) {
				String itemId = itemInfo.getId();
				if(!idList.contains(itemId)) {
					idList.add(itemId);
				}
				T oldItem = itemInfoMapCache.get(itemId);
				if(oldItem != null) {
					oldItem = handleItemExists(type, itemInfoMapCache, itemInfo, oldItem);
					checkItemList.add(oldItem);
					continue;
				}
				itemInfoMapCache.put(itemId, itemInfo);
				checkItemList.add(itemInfo);
			}
			MLog.d(false, getTag(), "addItemInfoToCache type: " + type  +
					" count: " + itemList.size() +
					" item size: "  + idList.size() +
					" item type: size: "  + itemInfoMapCache.size());
		} finally {
			rwlock.writeLock().unlock();
		}
		for(T itemInfo : checkItemList) {
			notifyCacheChanged(itemInfo);
		}
	}
	
	/**
	 * 设置Item信息到缓存（指定Type，替换ID）
	 * @param type Item类型
	 * @param itemList Item信息列表
	 */
	public void setItemInfoToCache(ATaskMark type, List<T> itemList) {
		if(type == null) {
			throw new IllegalArgumentException("type can not null.");
		}
		rwlock.writeLock().lock();
		List<T> checkItemList = new ArrayList<T>();
		try {
			ArrayList<String> idList = initItemIdList(type);
			// Replaces the mark's order outright: the list is cleared and refilled in the given
			// order with no duplicate check, so items [a,b,a] give ids [a,b,a]. Ids dropped here
			// stay in the shared map.
			idList.clear();
			for(T itemInfo : itemList) {
				String itemId = itemInfo.getId();
				idList.add(itemId);
				T oldItem = itemInfoMapCache.get(itemId);
				if(oldItem != null) {
					oldItem = handleItemExists(type, itemInfoMapCache, itemInfo, oldItem);
					checkItemList.add(oldItem);
					continue;
				}
				itemInfoMapCache.put(itemId, itemInfo);
				checkItemList.add(itemInfo);
			}
			MLog.d(false, getTag(), "addItemInfoToCache type: " + type  +
					" count: " + itemList.size() +
					" item size: "  + idList.size() +
					" item type: size: "  + itemInfoMapCache.size());
		} finally {
			rwlock.writeLock().unlock();
		}
		for(T itemInfo : checkItemList) {
			notifyCacheChanged(itemInfo);
		}
	}
	
	/**
	 * 添加Item信息到缓存（指定Type，追加ID）
	 * @param type Item类型
	 * @param itemInfo Item信息
	 */
	public void addItemInfoToCache(ATaskMark type, T itemInfo) {
		// A null index means append at the end.
		addItemInfoToCache(type, null, itemInfo);
	}
	
	/**
	 * 添加Item信息到缓存（指定Type，指定索引）
	 * @param type Item类型
	 * @param index Item索引
	 * @param itemInfo Item信息
	 */
	public void addItemInfoToCache(ATaskMark type, Integer index, T itemInfo) {
		if(type == null) {
			throw new IllegalArgumentException("type can not null.");
		}
		rwlock.writeLock().lock();
		T checkItem = null;
		try {
			ArrayList<String> idList = initItemIdList(type);
			String itemId = itemInfo.getId();
			// The index is used only when the id is new; it must lie between 0 and the list size,
			// or ArrayList throws IndexOutOfBoundsException and finally still releases the lock.
			if(!idList.contains(itemId)) {
				if(index != null) {
					idList.add(index, itemId);
				} else {
					idList.add(itemId);
				}
			}
			T oldItem = itemInfoMapCache.get(itemId);
			if(oldItem != null) {
				oldItem = handleItemExists(type, itemInfoMapCache, itemInfo, oldItem);
				checkItem = oldItem;
			} else {
				itemInfoMapCache.put(itemId, itemInfo);
				checkItem = itemInfo;
			}
			MLog.d(false, getTag(), "addItemInfoToCache type: " + type + 
					" itemInfo: " + itemInfo +
					" index: " + index +
					" item size: "  + idList.size() +
					" item type: size: "  + itemInfoMapCache.size());
		} finally {
			rwlock.writeLock().unlock();
		}
		if(checkItem != null) {
			notifyCacheChanged(checkItem);
		}
	}
	
	/**除须Type和Index，添加Item信息到缓存*/
	public void addItemInfoToCache(T itemInfo) {
		if(itemInfo == null) {
			throw new IllegalArgumentException("itemInfo can not null.");
		}
		T checkItem = null;
		rwlock.writeLock().lock();
		try {
			// Touches only the shared map, not any id list, so the item is found by
			// getItemInfoById but not by type queries until its id is indexed. An existing entry
			// wins without calling handleItemExists, and that entry is what the listener receives.
			String itemId = itemInfo.getId();
			T oldItem = itemInfoMapCache.get(itemId);
			if(oldItem != null) {
				checkItem = oldItem;
			} else {
				itemInfoMapCache.put(itemId, itemInfo);
				checkItem = itemInfo;
			}
		} finally {
			rwlock.writeLock().unlock();
		}
		MLog.d(false, getTag(), "addItemInfoToCache itemInfo:" + itemInfo + " size:" + itemInfoMapCache.size());
		if(checkItem != null) {
			notifyCacheChanged(checkItem);
		}
	}
	
	/**
	 * 从指定Type的ID列表中删除Item信息索引
	 * @param type Item类型
	 * @param itemInfo Item信息
	 */
	public void deleteItemInfoIndexFromCache(ATaskMark type, T itemInfo) {
		if(type == null || itemInfo == null) {
			throw new IllegalArgumentException("type == null or itemInfo == null, type: "+ type + " itemInfo: " + itemInfo);
		}
		rwlock.writeLock().lock();
		try {
			// Only the first matching id is removed from this mark's list; the object stays in the
			// shared map, so other marks listing the same id still resolve it. The listener is
			// told even if the id was absent.
			String delItemId = itemInfo.getId();
			ArrayList<String> idList = initItemIdList(type);
			idList.remove(delItemId);
			MLog.d(false, getTag(), "deleteItemInfoFromCache type: " + type + " itemInfo: " + itemInfo);
		} finally {
			rwlock.writeLock().unlock();
		}
		notifyCacheChanged(itemInfo);
	}
	
	/**
	 * 删除该类型的所有Item信息索引
	 * @param type Item类型
	 */
	public void deleteItemInfoIndexFromCache(ATaskMark type) {
		if(type == null) {
			throw new IllegalArgumentException("type can not null.");
		}
		List<T> checkItemList;
		rwlock.writeLock().lock();
		try {
			// Items are resolved before the ids are cleared, because afterwards the list is empty
			// and nothing would be left to report; ids with no stored object yield null entries,
			// which notifyCacheChanged skips.
			List<T> delItemList = initItemInfoList(type);
			List<String> delIdItemList = initItemIdList(type);
			delIdItemList.clear();
			checkItemList = new ArrayList<T>(delItemList);
			MLog.d(false, getTag(), "deleteItemInfoListFromCache type: " + type);
		} finally {
			rwlock.writeLock().unlock();
		}
		for(T delItem : checkItemList) {
			notifyCacheChanged(delItem);
		}
	}
	
	/**
	 * 打乱已加载的Item ID列表顺序（指定Type）
	 * @param type Item类型
	 */
	public void shuffleItemIdList(ATaskMark type) {
		rwlock.writeLock().lock();
		try {
			// Shuffles the internal list in place, so later index lookups and getItemInfoList
			// follow the new order.
			List<String> itemIdList = itemIdMapCache.get(type);
			if(itemIdList != null && itemIdList.size() > 0) {
				Collections.shuffle(itemIdList);
			}
		} finally {
			rwlock.writeLock().unlock();
		}
	}
	
	/**
	 * 按所属类型和索引取Item信息
	 * @param type Item类型
	 * @param index Item索引
	 * @return Item信息
	 */
	public T getItemInfoByTypeIndex(ATaskMark type, final int index) {
		if(type == null) {
			throw new IllegalArgumentException("type can not null.");
		}
		MLog.d(false, getTag(), "getItemInfoByIndex type " + type + " index " + index);
		rwlock.readLock().lock();
		try {
			final List<String> idlist = itemIdMapCache.get(type);
			// An index past the end, or a mark never populated, gives null; a negative index
			// reaches List.get and throws.
			if(idlist != null && index < idlist.size()) {
	 			return itemInfoMapCache.get(idlist.get(index));
	 		}
			return null;
		} finally {
			rwlock.readLock().unlock();
		}
	}
	
	/**
	 * itemInfo must be non-null; only its id is compared.
	 */
	public boolean isItemInfoInCache(ATaskMark type, T itemInfo) {
		return isItemInfoInCache(type, itemInfo.getId());
	}
	
	/**
	 * 按所属类型判断是否存在Item信息ID
	 * @param type Item类型
	 * @param itemId Item 信息ID
	 * @return 是否存在
	 */
	public boolean isItemInfoInCache(ATaskMark type, final String itemId) {
		if(type == null) {
			throw new IllegalArgumentException("type can not null.");
		}
		MLog.d(false, getTag(), "isItemInfoInCache type: " + type + " itemId: " + itemId);
		rwlock.readLock().lock();
		try {
			final List<String> idlist = itemIdMapCache.get(type);
			if(idlist != null) {
	 			// Linear scan of the mark's id list.
	 			return idlist.contains(itemId);
	 		}
			return false;
		} finally {
			rwlock.readLock().unlock();
		}
	}
	
	/**
	 * 取该类型的ID列表（不存在时创建）
	 * @param type Item类型
	 * @return Item ID列表
	 */
	public ArrayList<String> getItemIdList(ATaskMark type) {
		if(type == null) {
			throw new IllegalArgumentException("type can not null.");
		}
		rwlock.readLock().lock();
		try {
			ArrayList<String> idList = itemIdMapCache.get(type);
			// ReentrantReadWriteLock cannot turn a held read lock into a write lock, so the read
			// lock is dropped first and the map is checked again under the write lock, since
			// another thread may have created the list in the gap.
			if(idList == null) {
				rwlock.readLock().unlock();
				rwlock.writeLock().lock();
				try {
					idList = itemIdMapCache.get(type);
					if(idList == null) {
						idList = new ArrayList<String>();
						itemIdMapCache.put(type, idList);
					}
				} finally {
					// Taking the read lock before releasing the write lock downgrades without a
					// gap and leaves one read hold for the outer finally to release.
					rwlock.readLock().lock();
					rwlock.writeLock().unlock();
				}
			}
			MLog.d(false, getTag(), "getItemIdList type " + type + " size: " + idList.size());
			// A copy is returned, so callers never touch the internal list outside the lock.
			return new ArrayList<String>(idList);
		} finally {
			rwlock.readLock().unlock();
		}
	}
	
	/**
	 * 取该类型的所有信息列表
	 * @param type Item类型
	 * @return Item信息列表
	 */
	public ArrayList<T> getItemInfoList(ATaskMark type) {
		if(type == null) {
			throw new IllegalArgumentException("type can not null.");
		}
		
		rwlock.readLock().lock();
		try {
			ArrayList<T> itemInfoList = new ArrayList<T>();
			List<String> itemIdList = itemIdMapCache.get(type);
			if(itemIdList != null && itemIdList.size() > 0) {
				for(String itemId : itemIdList) {
					// An id with no object in the shared map adds a null, so the result has one
					// entry per id, in list order.
					itemInfoList.add(itemInfoMapCache.get(itemId));
				}
			}
			MLog.d(false, getTag(), "getItemInfoList type " + type + " size: " + ((itemIdList == null) ? 0 : itemIdList.size()));
			return itemInfoList;
		} finally {
			rwlock.readLock().unlock();
		}
	}
	
	/**
	 * 通过ID取Item信息
	 * @param itemId Item信息ID
	 * @return Item信息
	 */
	public T getItemInfoById(String itemId) {
		MLog.d(false, getTag(), "getItemInfoById id " + itemId);
		rwlock.readLock().lock();
		try {
			return itemInfoMapCache.get(itemId);
		} finally {
			rwlock.readLock().unlock();
		}
	}
	
	/**
	 * 取缓存数据Item数
	 * @return Item数
	 */
	public int getItemInfoCount(ATaskMark type) {
		if(type == null) {
			throw new IllegalArgumentException("type can not null.");
		}
		rwlock.readLock().lock();
		try {
			// Counts ids, so an id listed twice by setItemInfoToCache counts twice.
			List<String> itemIdList = itemIdMapCache.get(type);
			if(itemIdList != null) {
				MLog.d(false, getTag(), "getItemInfoCacheCount type " + type + " count " + itemIdList.size());
				return itemIdList.size();
			}
			MLog.d(false, getTag(), "getItemInfoCacheCount type " + type + " count 0");
			return 0;
		} finally {
			rwlock.readLock().unlock();
		}
	}
	
	/**
	 * 检测新加入的Item信息的处理办法（需要自定义处理要覆写这个方法）
	 */
	protected T handleItemExists(ATaskMark taskMark, Map<String, T> itemInfoMapCache, T newItem, T oldItem) {
		// The default keeps the cached object and discards newItem. Callers never store the
		// returned value, so an override that wants the new data cached must put it into
		// itemInfoMapCache itself; the returned object is what the listener receives.
		return oldItem;
	}
	
	public void notifyCacheChanged(T itemInfo) {
		// Listener exceptions are printed and swallowed so they do not propagate into the cache
		// method that called this; null items and a missing listener are ignored.
		try {
			if (cacheListener != null && itemInfo != null) {
					cacheListener.onInfoCacheChanged(itemInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 重置任务标记并删除该类型的Item信息索引
	 * @param type Item类型
	 */
	public void reinitCacheInfo(ATaskMark type) {
		// type must be non-null; its task mark is reset before its ids are dropped and listeners
		// notified.
		type.reinitTaskMark();
		deleteItemInfoIndexFromCache(type);
	}
	
	/**
	 * Does no locking of its own and may insert into itemIdMapCache, so callers must hold the
	 * write lock.
	 */
	protected ArrayList<String> initItemIdList(ATaskMark type) {
		ArrayList<String> idList = itemIdMapCache.get(type);
		if(idList == null) {
			idList = new ArrayList<String>();
			itemIdMapCache.put(type, idList);
		}
		return idList;
	}
	
	/**
	 * Same lock rule as initItemIdList; creates an empty id list for the mark if none exists, then
	 * resolves ids to objects, with null for missing ones.
	 */
	protected ArrayList<T> initItemInfoList(ATaskMark type) {
		final List<String> itemIdList = initItemIdList(type);
		final ArrayList<T> itemInfoList = new ArrayList<T>();
		for(String itemId : itemIdList) {
			itemInfoList.add(itemInfoMapCache.get(itemId));
		}
		return itemInfoList;
	}
	
	/**
	 * 清除缓存
	 * @throws Exception 异常
	 */
	@Override
	public final void clearCache() throws Exception {
		// Being final, clearCache keeps the write lock held around doClearCache; subclasses extend
		// doClearCache instead.
		rwlock.writeLock().lock();
		try {
			doClearCache();
		} finally {
			rwlock.writeLock().unlock();
		}
	}
	
	/**
	 * Runs under the write lock taken by clearCache; an override that does not call this leaves
	 * both maps filled.
	 */
	protected void doClearCache() throws Exception {
		itemIdMapCache.clear();
		itemInfoMapCache.clear();
	}
	
	/**
	 * Log tag used by every MLog.d call in this class.
	 */
	protected abstract String getTag();
	
}

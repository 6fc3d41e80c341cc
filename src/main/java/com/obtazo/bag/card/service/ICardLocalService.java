package com.obtazo.bag.card.service;

import com.base.mob.service.IService;

/**
 * 卡服务本地接口
 * 
 * 
 */
public interface ICardLocalService extends IService
{
    
}

package com.caltalix.starteam;

import java.util.EventListener;

//------------------------------------------------------------------------------
//	SPI Interface: IFilterQueryListener
//
public interface IFilterQueryListener extends EventListener
{
}

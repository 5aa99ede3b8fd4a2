package com.caltalix.starteam;

import java.util.EventListener;

//------------------------------------------------------------------------------
//	SPI Interface: IItemListener
//
public interface IItemListener extends EventListener
{
}

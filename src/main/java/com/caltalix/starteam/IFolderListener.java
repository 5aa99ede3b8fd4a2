package com.caltalix.starteam;

import java.util.EventListener;

//------------------------------------------------------------------------------
//	SPI Interface: IFolderListener
//
public interface IFolderListener extends EventListener
{
}

/*
 * Game record that fills itself from a stream and can be disposed.
 */
package com.segment.parallel.gamedata;

import com.segment.base.lifecycle.Disposable;

import java.io.DataInputStream;

public interface GameDataEntry extends Disposable
{
    public GameDataEntry readFrom(DataInputStream dis) throws Exception;
}

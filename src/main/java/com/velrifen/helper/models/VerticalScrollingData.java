/*
 * An immutable holder for one row. name has no getter and is read only through toString, so any
 * widget that labels items by toString shows it.
 */
package com.velrifen.helper.models;

/**
 * A row of VerticalScrollingView: its text, the drawable shown while it is under the selector and the
 * room it stands for.
 */
public class VerticalScrollingData {

    private final String name;
    private final int imageId;
    private final int roomId;

    public VerticalScrollingData(String name, int imageId, int roomId) {
        this.name = name;
        this.imageId = imageId;
        this.roomId = roomId;
    }

    public int getImageId() {
        return imageId;
    }

    public int getRoomId() {
        return roomId;
    }

    @Override
    public String toString() {
        return name;
    }
}

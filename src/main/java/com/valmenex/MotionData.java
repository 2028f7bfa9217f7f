package com.valmenex;

/**
 * Mutable holder for a gesture's start and end targets and coordinates, plus a pressure value.
 */
public final class MotionData {
    public Object endTarget;
    public float endX;
    public float endY;
    public float pressure;
    public Object startTarget;
    public float startX;
    public float startY;

}

/*
 * Holds one food entry as a row id, food name, points value and date string. The data source fills
 * it through the setters in column order id, food, points, date.
 */
package com.fennenor.android.wppcalculator;

public class FoodPoint{
    private long _id;
    private String _food;
    private double _points;
    private String _date;

    public FoodPoint() {
        // Blank Constructor
    }
    /**
     * The int id is widened into the long id field.
     */
    public FoodPoint(int id, String food, double points, String date) {
        _id = id;
        _food = food;
        _points = points;
        _date = date;
    }

    public long getID(){
        return this._id;
    }
    public void setID(long id){
        this._id = id;
    }

    public String getFood(){
        return this._food;
    }
    public void setFood(String food){
        this._food = food;
    }

    public double getPoints(){
        return this._points;
    }
    public void setPoints(double points){
        this._points = points;
    }

    public String getDate(){
        return this._date;
    }
    public void setDate(String date){
        this._date = date;
    }
}

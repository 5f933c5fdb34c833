/*
 * Holds one weather reading: the date and time, weather type, wind type, temperature, city and an
 * image type number.
 */
package com.pelmedex.ibidu7082;

/**
 * WeatherInfo values are kept as strings, except imgType, which DataTable parses from text; an unset
 * imgType reads 0.
 */
public final class WeatherInfo {

    /**
     * Each string field is null until its setter is called.
     */
    private String dateTime;
    private String weatherType;
    private String windType;
    private String temperature;
    private String city;
    private int imgType;

    public final String getDateTime() {
        return dateTime;
    }

    public final void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public final String getWeatherType() {
        return weatherType;
    }

    public final void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public final String getWindType() {
        return windType;
    }

    public final void setWindType(String windType) {
        this.windType = windType;
    }

    public final String getTemperature() {
        return temperature;
    }

    public final void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final int getImgType() {
        return imgType;
    }

    public final void setImgType(final int imgType) {
        this.imgType = imgType;
    }
}

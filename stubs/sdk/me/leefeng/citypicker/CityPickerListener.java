/*
 * Stand-in for me.leefeng.citypicker.CityPickerListener (leefeng city picker, served by no registry):
 * receives the chosen place as "省 市 区" (space separated).
 */
package me.leefeng.citypicker;

public interface CityPickerListener {

    void getCity(String city);
}

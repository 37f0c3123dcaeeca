/*
 * Holds a device's Android ID, brand and model as strings.
 */
package com.lormerio.vo;

import lombok.Data;

@Data
public class DeviceVo {
    private String androidId;
    private String brand;
    private String model;
}

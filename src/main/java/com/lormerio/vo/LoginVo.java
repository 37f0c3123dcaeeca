/*
 * A Lombok-built request carrying only a DeviceVo.
 */
package com.lormerio.vo;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class LoginVo {
    private DeviceVo deviceVo;
}

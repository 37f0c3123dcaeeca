/*
 * Holds a single message string.
 */
package com.lormerio.vo;

import lombok.Data;

@Data
public class UserScoreVo {
    private String message;
}

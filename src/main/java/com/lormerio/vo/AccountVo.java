/*
 * Holds an account's gold balance as a BigDecimal.
 */
package com.lormerio.vo;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class AccountVo {
    private BigDecimal gold;
}

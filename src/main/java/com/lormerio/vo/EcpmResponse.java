/*
 * Holds a reply with channel, showInterstitial value, user score, creation date string and reward
 * amount.
 */
package com.lormerio.vo;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class EcpmResponse {
    private Integer channelId;
    private Integer showInterstitial;
    private UserScoreVo userScore;
    private String createDate;
    private BigDecimal rewardAmount;
}

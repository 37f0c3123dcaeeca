/*
 * A Lombok pair with an all-arguments constructor; the eCPM is kept as a string.
 */
package com.lormerio.vo;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * What a shown reward video reports: the channel it was played for and the ad's eCPM.
 */
@Data
@AllArgsConstructor
public class RewardEcpm {
    private Integer channelId;
    private String ecpm;
}

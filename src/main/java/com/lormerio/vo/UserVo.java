/*
 * A user with Long id, nickname and avatar, as SessionManager parses it from JSON.
 */
package com.lormerio.vo;

import lombok.Data;

@Data
public class UserVo {
    private Long id;
    private String nickname;
    private String avatar;
}

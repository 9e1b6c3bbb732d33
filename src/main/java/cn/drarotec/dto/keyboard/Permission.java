/*
 * Jackson-bound permission for an action: a permission type plus role-id and user-id strings under
 * snake_case JSON names. Unknown fields are dropped on read.
 */
package cn.drarotec.dto.keyboard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

@JsonIgnoreProperties(ignoreUnknown = true)
public record Permission(
        PermissionType type,
        @JsonProperty("specify_role_ids") String specifyRoleIds,
        @JsonProperty("specify_user_ids") String specifyUserIds
) {
    public enum PermissionType {
        PERMISSION_TYPE_SPECIFY_USER_IDS(0),
        PERMISSION_TYPE_MANAGER(1),
        PERMISSION_TYPE_ALL(2),
        PERMISSION_TYPE_SPECIFY_ROLE_IDS(3);

        private final int value;

        PermissionType(int value) {
            this.value = value;
        }

        /**
         * The enum goes through JSON as its int. The four values 0 to 3 follow declaration order,
         * so reordering the constants leaves the wire numbers unchanged, but editing a number
         * changes them.
         */
        @JsonValue
        public int getValue() {
            return value;
        }
    }
}

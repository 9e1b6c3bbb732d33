/*
 * Channel description that Jackson maps to JSON; components with underscored keys are renamed
 * through @JsonProperty, and the rest use their own names. The type, sub-type and private-type
 * components are nested enums written as integer codes through @JsonValue. speakPermission stays a
 * raw int, which SpeakPermissionType.ofValue can turn back into a constant.
 */
package cn.drarotec.dto.channel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public record ChannelValueObject(String name,
                                 ChannelType type,
                                 long position,
                                 @JsonProperty("parent_id") String parentID,
                                 @JsonProperty("owner_id") String ownerID,
                                 @JsonProperty("sub_type") ChannelSubType subType,
                                 @JsonProperty("private_type") ChannelPrivateType privateType,
                                 @JsonProperty("private_user_ids") String[] privateUserIds,
                                 @JsonProperty("speak_permission") int speakPermission,
                                 @JsonProperty("application_id") String applicationID,
                                 String permissions,
                                 @JsonProperty("op_user_id") String OpUserID) {

	public enum ChannelType {
		CHANNEL_TYPE_TEXT(0),
		CHANNEL_TYPE_VOICE(2),
		CHANNEL_TYPE_CATEGORY(4),
		/**
		 * The codes are not contiguous (0, 2, 4, then 10005 and up), so ordinal() can never stand
		 * in for getValue().
		 */
		CHANNEL_TYPE_LIVE(10005),
		CHANNEL_TYPE_APPLICATION(10006),
		CHANNEL_TYPE_BBS(10007);

		private final int value;

		private ChannelType(int value) {
			this.value = value;
		}

		@JsonValue
		public int getValue() {
			return this.value;
		}
	}

	public enum ChannelSubType {
		CHANNEL_SUBTYPE_CHAT(0),
		CHANNEL_SUBTYPE_NOTICE(1),
		CHANNEL_SUBTYPE_GUIDE(2),
		CHANNEL_SUBTYPE_TEAMGAME(3);

		private final int value;

		private ChannelSubType(int value) {
			this.value = value;
		}

		@JsonValue
		public int getValue() {
			return this.value;
		}
	}

	public enum ChannelPrivateType {
		CHANNEL_PRIVATE_TYPE_PUBLIC(0),
		CHANNEL_PRIVATE_TYPE_ONLY_ADMIN(1),
		CHANNEL_PRIVATE_TYPE_ADMIN_AND_MEMBER(2);

		private final int value;

		private ChannelPrivateType(int value) {
			this.value = value;
		}

		@JsonValue
		public int getValue() {
			return this.value;
		}
	}

	/**
	 * Gives names to the int held in speakPermission; the record does not bind this enum itself.
	 */
	public enum SpeakPermissionType {
		SPEAK_PERMISSION_TYPE_PUBLIC(1),
		SPEAK_PERMISSION_TYPE_ADMIN_AND_MEMBER(2);

		private final int value;

		private SpeakPermissionType(int value) {
			this.value = value;
		}

		@JsonValue
		public int getValue() {
			return this.value;
		}

		/**
		 * Scans the constants in declaration order and returns the first whose code matches.
		 * ofValue(2) gives SPEAK_PERMISSION_TYPE_ADMIN_AND_MEMBER, while a code with no constant,
		 * such as 0, gives null, so callers must check for null.
		 */
		public static SpeakPermissionType ofValue(int value) {
			return Arrays.stream(SpeakPermissionType.values()).filter((type) -> {
				return type.value == value;
			}).findFirst().orElse(null);
		}
	}
}

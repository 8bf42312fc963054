package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of hang_program_api/index.php: the programmes of the week. */
public class ProgramIndexResponse {
    @SerializedName("data")
    private List<Program> programs;

    public List<Program> getPrograms() {
        return programs;
    }

    /** One programme: the day it airs (monday … sunday), its time, topic, speaker and picture file. */
    public static class Program {
        @SerializedName("day")
        private String day;
        @SerializedName("time")
        private String time;
        @SerializedName("topic")
        private String topic;
        @SerializedName("speaker")
        private String speaker;
        @SerializedName("image_name")
        private String imageName;

        public String getDay() {
            return day;
        }

        public String getTime() {
            return time;
        }

        public String getTopic() {
            return topic;
        }

        public String getSpeaker() {
            return speaker;
        }

        public String getImageName() {
            return imageName;
        }
    }
}

package kd.hr.hbp.common.mservice;

/** Stand-in for the HR base module's microservice result. */
public class HRMServiceResult {

    private boolean success;
    private String message;

    public static HRMServiceResult success() {
        HRMServiceResult result = new HRMServiceResult();
        result.success = true;
        return result;
    }

    public static HRMServiceResult fail(String message) {
        HRMServiceResult result = new HRMServiceResult();
        result.message = message;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Defines the server endpoint addresses as string constants, each joining one of two base prefixes
 * with an endpoint name and a query template. Most query values are angle-bracket tokens kept as
 * literal text, so a caller must replace every token with a real value before sending; nothing
 * here substitutes or URL-encodes values.
 */
package com.talrimex.telenorekyc.constants;

/**
 * Each field is a compile-time constant, which Java copies into every class that uses it, so
 * editing a value means recompiling those classes as well.
 */
public class UrlConstant {

    /**
     * Each base ends in a slash, so the endpoint names appended below carry none of their own.
     * Changing host or port here moves every endpoint built on that base.
     */
    final public static String Base_URL = "https://ekyc-server.example:7443/EKYC_V03/service/";
    /**
     * Used only by the last three constants of the class.
     */
    final public static String Base_MO_URL = "https://ekyc-server.example:7443/EKYC_V03/MouService/";
    /**
     * A host root with no service path; no constant in this class is built on it.
     */
    final public static String MAIN_BASE = "https://ekyc-server.example:7443/";


    /**
     * Ends with an empty appVersion value, so the version can only be supplied by appending it to
     * the end; transactionId is the fixed text 123, not a token.
     */
    final public static String NEW_DATA_MASTER = Base_URL + "partnerInformation?transactionId=123&deviceMsisdn=<DeviceMsisdn>&deviceImsi=<DeviceImsi>&appVersion=";


    final public static String URL_REPORT = Base_URL + "searchReportMobileApp?deviceMsisdn=<DeviceMsisdn>&mobileNumber=<SEARCHMOBILE>";

    /**
     * Three dialed numbers and two recharges each have their own token; a token left unreplaced is
     * sent as its literal bracketed text.
     */
    final public static String URL_NUMBER_VERIFICATION = Base_URL + "numberVerificationForNameMisMatch?deviceMsisdn=<DEVICEMSISDN>&customerMsisdn=<CUSTOMERMSISDN>&deviceImsi=<DEVICEIMSI>&dialedNumberOne=<DIALEDNUMBERONE>&dialedNumberTwo=<DIALEDNUMBERTWO>&dialedNumberThree=<DIALEDNUMBERTHREE>&rechargeOne=<RECHARGEONE>&rechargeTwo=<RECHARGETWO>&source=<SOURCE>";



    /**
     * Here the device number token is spelled <MISDN>, not <DeviceMsisdn>, so substitution must
     * use the exact token written in each constant.
     */
    final public static String URL_CUSTOMER_SEARCH = Base_URL + "customerNumberSearchForSimReplacement?transactionId=<TRANSACTIONID>&deviceMsisdn=<MISDN>&customerMsisdn=<CUSTOMERMSISDN>&appVersion=<APPVERSION>&deviceImsi=<DEVICEIMSI>";

    /**
     * Token names do not always match their parameter: userType is filled from <ACTIVATIONTYPE>
     * and authenticationCounter from <TRYCOUNT>.
     */
    final public static String URL_SIM_REPLACEMENT = Base_URL + "simValidationForSimReplacement?transactionId=<TRANSACTIONID>&deviceMsisdn=<MISDN>&customerMsisdn=<CUSTOMERMSISDN>&requestTime=<REQUESTTIME>&deviceImsi=<DEVICEIMSI>&newSimNumber=<NEWSIMNUMBER>&userType=<ACTIVATIONTYPE>&customerAlternateNo=<CUSTOMERALTERNATEMSISDN>&authenticationCounter=<TRYCOUNT>&simType=<SIMTYPE>";

    final public static String URL_OTP =  Base_URL + "otpEkyc?deviceMsisdn=<MISDN>&functionality=<FUNCTIONALITY>&source=<SOURCE>&verifyOtp=<VERIFYOTP>&transactionId=<TRANSACTIONID>&customerMsisdn=<CUSTOMERMSISDN>&deviceImsi=<DEVICEIMSI>&otpCounter=<OTPCOUNTER>";

    /**
     * biometricDataAgent is sent with an empty value and deviceId is fixed to Biometric; among the
     * biometric fields only the customer's is a token.
     */
    final public static String URL_CUSTOMER_AUTH = Base_URL + "aadhaarAuthentication?deviceMsisdn=<DeviceMsisdn>&aadhaarNumberAgent=<AgentAADHAR>&biometricDataAgent=&aadhaarNumberCustomer=<CustomerAadhar>&customerFirstBiometricData=<BoiMetricData>&partnerCode=<PartnerCode>&deviceId=Biometric&agentCircle=<AgentCircle>&customerAlternateNo=<CustomerAlternateNo>&deviceId=Biometric&authenticationCounter=<TRYCOUNT>&source=<SOURCE>";


    /**
     * Free-text values such as address, locality and father's names go straight into this query.
     * URL_OUT_STATION_CAF_SUBMIT repeats the same query under another endpoint name, and
     * URL_reverificationCafSubmit adds a source token, so each copy must be edited separately.
     */
    final public static String URL_CAF_SUBMIT = Base_URL +  "cafSubmit?deviceMsisdn=<DeviceMsisdn>&aadhaarNumberAgent=<AGENTAADHAAR>&customerSecondBiometricData=<BoiMetricData>&aadhaarNumberCustomer=<CUSTOMERAADHAAR>&partnerCode=<PARTNERCODE>&deviceId=Biometric&agentCircle=<AGENTCIRCLE>&customerAlternateNo=<CUSTOMERALTERNATENO>&simNo=<SIMNO>&secondConsentCount=<TRYCOUNT>&customerEmailId=<EMAIL>&fatherFirstName=<FF>&fatherMiddleName=<FM>&fatherLastName=<FL>&panGirNo=<PAN>&permanentAddress=<PADD>&permanentHno=<HNO>&permanentLocality=<LOCALITY>&permanentCity=<CITY>&permanentPincode=<PINCODE>&permanentState=<STATE>&subscriberProfession=<PROFESION>&tariffPlan=<TARIFPLAN>&totalConnection=<CONNECTIOCOUNT>&agentAadharRespCode=<AGENTUNICODE>&agentAadharRespDate=<AGENTDATE>&custFirstAadharRespCode=<UNICODE>&custFirstAadharRespDate=<DATE>&cafNumber=<CAFNUM>&mobileNumber=<CUSTOMERMOBILE>&partnerAddress=<PARTNERADDRESS>&valueAddedServices=<VAS>&partnerName=<POSNAME>&partnerAgentName=<AGENT_NAME>&deviceId=Biometric&startDate=<START_DATE>";


    /**
     * Unlike the CAF submits, deviceId is a token here rather than fixed to Biometric, and
     * consent, request time and source are tokens too.
     */
    final public static String URL_SIM_REPLACEMENT_FORM = Base_URL + "srfSubmit?deviceMsisdn=<DEVICEMSISDN>&partnerCode=<PARTNERCODE>&aadhaarNumberAgent=<AADHAARNUMBERAGENT>&customerSecondBiometricData=<CUSTOMERSECONDBIOMETRICDATA>&aadhaarNumberCustomer=<AADHAARNUMBERCUSTOMER>&agentCircle=<AGENTCIRCLE>&customerAlternateNo=<CUSTOMERALTERNATENO>&secondConsentCount=<SECONDCONSENTCOUNT>&customerEmailId=<CUSTOMEREMAILID>&fatherFirstName=<FATHERFIRSTNAME>&fatherMiddleName=<FATHERMIDDLENAME>&fatherLastName=<FATHERLASTNAME>&agentAadharRespCode=<AGENTAADHARRESPCODE>&agentAadharRespDate=<AGENTAADHARRESPDATE>&custFirstAadharRespCode=<CUSTFIRSTAADHARRESPCODE>&custFirstAadharRespDate=<CUSTFIRSTAADHARRESPDATE>&mobileNumber=<MOBILENUMBER>&partnerAddress=<PARTNERADDRESS>&partnerName=<PARTNERNAME>&deviceId=<DEVICEID>&startDate=<STARTDATE>&source=<SOURCE>&consentGiven=<CONSENTGIVEN>&deviceImsi=<DEVICEIMSI>&requestTime=<REQUESTTIME>&srCustomerId=<SRCUSTOMERID>&srReason=<SRREASON>&userType=<USERTYPE>&simNumber=<SIMNUMBER>&newSimNumber=<NEWSIMNUMBER>&partnerAgentName=<AGENT_NAME>";



    /**
     * Shares its query shape with POS_AUTH, which adds appVersion and eloadNumberCircle tokens; in
     * both, agentDetails is filled from a token named <KYE>.
     */
    public final static String RETAILERSECAUTH_URL = Base_URL +  "retailerSecAuthReq?deviceMsisdn=<DeviceMsisdn>&aadhaarNumberAgent=<AADHAR>&biometricDataAgent=<BiometricDataAgent>&agentDetails=<KYE>&deviceId=Biometric&authenticationCounter=<TRYCOUNT>&source=<SOURCE>";

    public final static String POS_AUTH = Base_URL +  "aadharAuthReq?deviceMsisdn=<DeviceMsisdn>&aadhaarNumberAgent=<AADHAR>&biometricDataAgent=<BiometricDataAgent>&agentDetails=<KYE>&deviceId=Biometric&authenticationCounter=<TRYCOUNT>&source=<SOURCE>&appVersion=<AppVersion>&eloadNumberCircle=<EloadNumberCircle>";




    /**
     * The list endpoint takes only the device number; the validation and action URLs below add
     * partner code, selected value and biometric tokens.
     */
    public final static String URL_AGENT_ADD_OWNERLIST = Base_URL + "addAgentOwnerDetails?deviceMsisdn=<DeviceMsisdn>";
    /**
     * These two validations send the fixed flag as deviceValue=Biometric instead of deviceId, and
     * each carries an authentication counter token.
     */
    public final static String URL_AGENT_ADD_OWNER_VALIDATION = Base_URL + "agentAdditionOwnerValidation?deviceMsisdn=<DeviceMsisdn>&partnerCode=<PARTNERCODE>&ownerAadhaarDetails=<SELECTEDVALUE>&ownerAadhaarData=<AADHAR>&deviceValue=Biometric&authenticationCounter=<TRYCOUNT>";
    public final static String URL_AGENT_VALIDATION =Base_URL + "agentAdditionAgentValidation?deviceMsisdn=<DeviceMsisdn>&partnerCode=<PARTNERCODE>&agentAadhaarNo=<AgentAadhar>&agentAadhaarData=<AADHAR>&deviceValue=Biometric&authenticationCounter=<TRYCOUNT>";
    public final static String URL_ActivatPartnerDetails = Base_URL + "showActivatPartnerDetails?deviceMsisdn=<DeviceMsisdn>";
    public final static String URL_DeleteAGENTList =Base_URL +  "showDeletePartnerDetails?deviceMsisdn=<DeviceMsisdn>";
    /**
     * This URL and the two that follow use identical query text and differ only in the endpoint
     * name.
     */
    public final static String URL_ActivatAGENT = Base_URL + "agentConsent?deviceMsisdn=<DeviceMsisdn>&partnerCode=<PARTNERCODE>&aadharSelectValueHidden=<SELECTEDVALUE>&customerFirstAadharData=<AADHAR>&deviceValue=Biometric";
    public final static String URL_ActivatOWNER =Base_URL + "sendForActivation?deviceMsisdn=<DeviceMsisdn>&partnerCode=<PARTNERCODE>&aadharSelectValueHidden=<SELECTEDVALUE>&customerFirstAadharData=<AADHAR>&deviceValue=Biometric";
    public final static String URL_DeleteAGENT = Base_URL + "sendForDeletion?deviceMsisdn=<DeviceMsisdn>&partnerCode=<PARTNERCODE>&aadharSelectValueHidden=<SELECTEDVALUE>&customerFirstAadharData=<AADHAR>&deviceValue=Biometric";



    /**
     * A different endpoint from URL_CUSTOMER_SEARCH, taking only the device and customer number
     * tokens.
     */
    public final static String CUSTOMER_SEARCH = Base_URL + "customerNumberSearch?deviceMsisdn=<DeviceMsisdn>&customerMsisdn=<CustomerMsisdn>";


    /**
     * Equal to Base_URL; pointing it elsewhere would move only the two constants built on it, not
     * URL_reverificationCafSubmit.
     */
    public final static String OUTSTATION_Base_URL=Base_URL;

    /**
     * Ends right after the question mark, so the caller must append the whole query.
     */
    public final static String URL_OUTSTATION_DETAIL = OUTSTATION_Base_URL + "validateOutstationCustDetail?";

    public final static String URL_OUT_STATION_CAF_SUBMIT = OUTSTATION_Base_URL +  "outStationCafSubmit?deviceMsisdn=<DeviceMsisdn>&aadhaarNumberAgent=<AGENTAADHAAR>&customerSecondBiometricData=<BoiMetricData>&aadhaarNumberCustomer=<CUSTOMERAADHAAR>&partnerCode=<PARTNERCODE>&deviceId=Biometric&agentCircle=<AGENTCIRCLE>&customerAlternateNo=<CUSTOMERALTERNATENO>&simNo=<SIMNO>&secondConsentCount=<TRYCOUNT>&customerEmailId=<EMAIL>&fatherFirstName=<FF>&fatherMiddleName=<FM>&fatherLastName=<FL>&panGirNo=<PAN>&permanentAddress=<PADD>&permanentHno=<HNO>&permanentLocality=<LOCALITY>&permanentCity=<CITY>&permanentPincode=<PINCODE>&permanentState=<STATE>&subscriberProfession=<PROFESION>&tariffPlan=<TARIFPLAN>&totalConnection=<CONNECTIOCOUNT>&agentAadharRespCode=<AGENTUNICODE>&agentAadharRespDate=<AGENTDATE>&custFirstAadharRespCode=<UNICODE>&custFirstAadharRespDate=<DATE>&cafNumber=<CAFNUM>&mobileNumber=<CUSTOMERMOBILE>&partnerAddress=<PARTNERADDRESS>&valueAddedServices=<VAS>&partnerName=<POSNAME>&partnerAgentName=<AGENT_NAME>&deviceId=Biometric&startDate=<START_DATE>";


   /**
    * Same query as URL_CAF_SUBMIT plus a trailing source token, but built on Base_URL rather than
    * OUTSTATION_Base_URL.
    */
   public final static String URL_reverificationCafSubmit = Base_URL + "reverificationCafSubmit?deviceMsisdn=<DeviceMsisdn>&aadhaarNumberAgent=<AGENTAADHAAR>&customerSecondBiometricData=<BoiMetricData>&aadhaarNumberCustomer=<CUSTOMERAADHAAR>&partnerCode=<PARTNERCODE>&deviceId=Biometric&agentCircle=<AGENTCIRCLE>&customerAlternateNo=<CUSTOMERALTERNATENO>&simNo=<SIMNO>&secondConsentCount=<TRYCOUNT>&customerEmailId=<EMAIL>&fatherFirstName=<FF>&fatherMiddleName=<FM>&fatherLastName=<FL>&panGirNo=<PAN>&permanentAddress=<PADD>&permanentHno=<HNO>&permanentLocality=<LOCALITY>&permanentCity=<CITY>&permanentPincode=<PINCODE>&permanentState=<STATE>&subscriberProfession=<PROFESION>&tariffPlan=<TARIFPLAN>&totalConnection=<CONNECTIOCOUNT>&agentAadharRespCode=<AGENTUNICODE>&agentAadharRespDate=<AGENTDATE>&custFirstAadharRespCode=<UNICODE>&custFirstAadharRespDate=<DATE>&cafNumber=<CAFNUM>&mobileNumber=<CUSTOMERMOBILE>&partnerAddress=<PARTNERADDRESS>&valueAddedServices=<VAS>&partnerName=<POSNAME>&partnerAgentName=<AGENT_NAME>&deviceId=Biometric&startDate=<START_DATE>&source=<SOURCE>";





    //mouService
    final public static String AGENT_LIST_MO = Base_MO_URL + "activatedAgentList?transactionId=<transactionId>&deviceMsisdn=<DeviceMsisdn>";
    /**
     * Uses the second prefix; here transactionId is a token, unlike the fixed 123 in
     * NEW_DATA_MASTER.
     */
    final public static String MO_OTP = Base_MO_URL + "generateOtp?transactionId=<transactionId>&deviceMsisdn=<DeviceMsisdn>&customerNumber=<CUSTOMER_NUMBER>";
    /**
     * Its query holds only the transaction and device tokens.
     */
    final public static String LAST_UPLOAD_URL_MO = Base_MO_URL + "submitMobileUpdate?transactionId=<transactionId>&deviceMsisdn=<DeviceMsisdn>";

}

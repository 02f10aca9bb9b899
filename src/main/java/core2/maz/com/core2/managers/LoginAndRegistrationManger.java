/*
 * Signs users up and in (email, Facebook, Twitter), resets passwords, and keeps saved articles and
 * reading progress in step with the backend. Each account method builds a JSON body and passes it
 * to WebServiceManager.callWebService, which returns the response text directly. The body is
 * either a hand-built string when single sign-on is enabled or a serialized request model
 * otherwise. The reply is parsed into a response model, and the credential flows end in
 * storeDataInSharedPreference. That method persists the session through PersistentManager and then
 * uploads locally remembered reading progress. The saved-article fetch runs asynchronously and
 * publishes its results into CachingManager and on-disk files rather than returning them.
 */
package core2.maz.com.core2.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import core2.maz.com.core2.R;
import core2.maz.com.core2.application.MyApplication;
import core2.maz.com.core2.constants.AppConfig;
import core2.maz.com.core2.constants.AppConstants;
import core2.maz.com.core2.exception.CoreException;
import core2.maz.com.core2.mazapiclient.ApiManager;
import core2.maz.com.core2.mazapiclient.MazConnectAPICallback;
import core2.maz.com.core2.mazapiclient.MazConnectAPIClient;
import core2.maz.com.core2.model.Menu;
import core2.maz.com.core2.model.ResponseModel;
import core2.maz.com.core2.requestmodel.ArticleProgressRequestModel;
import core2.maz.com.core2.requestmodel.BBEmailSignUpLoginRequestContainer;
import core2.maz.com.core2.requestmodel.BBEmailSignUpLoginRequestModel;
import core2.maz.com.core2.requestmodel.EmailSignUpLoginRequestContainer;
import core2.maz.com.core2.requestmodel.EmailSignUpLoginRequestModel;
import core2.maz.com.core2.requestmodel.FBSignUpLoginRequestModel;
import core2.maz.com.core2.requestmodel.FacebookRequestContainer;
import core2.maz.com.core2.requestmodel.ForgotPasswordRequestContainer;
import core2.maz.com.core2.requestmodel.ForgotPasswordRequestModel;
import core2.maz.com.core2.requestmodel.RebelEmailSignUpLoginRequestModel;
import core2.maz.com.core2.requestmodel.SaveAllArticleRequestData;
import core2.maz.com.core2.requestmodel.SaveArticleRequestModel;
import core2.maz.com.core2.requestmodel.TwitterLoginRequestModel;
import core2.maz.com.core2.requestmodel.TwitterRequestContainer;
import core2.maz.com.core2.responsemodel.ArticleProgressItem;
import core2.maz.com.core2.responsemodel.LoginResponseModel;
import core2.maz.com.core2.responsemodel.MasterResponse;
import core2.maz.com.core2.responsemodel.SaveArticleResponseModel;
import core2.maz.com.core2.responsemodel.SavedArticlesResponseModel;
import core2.maz.com.core2.usersync.RememberSpot;
import core2.maz.com.core2.utills.AnswersWrapper;
import core2.maz.com.core2.utills.AppUtils;
import core2.maz.com.core2.utills.HandleSaveAsynkTask;
import core2.maz.com.core2.utills.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields of its own; all state it reads or writes lives in PersistentManager,
 * CachingManager, SharedPreferences and files.
 */
public class LoginAndRegistrationManger {

	// Escapes a value for use inside a hand-built JSON string literal
	private static String escapeJson(String value) {
		// A null value yields the bare word null, which the string templates below then wrap in
		// quotes, so the server receives the text "null" rather than a JSON null.
		if (value == null) {
			return "null";
		}
		// JSONObject.quote escapes the value and surrounds it with double quotes; the substring
		// strips those outer quotes because the templates supply their own. For example, a"b is
		// quoted as "a\"b" and returned as a\"b.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	// SignUp
	public static void signUpWithEmailId(String emailId, String password,
			boolean flag) throws CoreException {
		// Chooses one of three request shapes. Bloomberg builds send the API key with force true
		// and no password. Single sign-on sends a literal body that adds printsub and platform.
		// All other builds send the default container with force false.
		String jsonRequest;
		if (AppConstants.isBloomberg()) {
			jsonRequest = ParseManager
					.prepareJsonRequest(prepareBBEmailSignUpRequest(emailId,
							password, flag));
		} else if(MyApplication.getInstance().getResources().
				getBoolean(R.bool.kSingleSignOn)){

			jsonRequest = "{\"app_user\":{\"email\":\""+escapeJson(emailId)+"\", \"password\":\""+escapeJson(password)+"\", \"app_id\": \""+ AppConstants.APP_ID+"\", " +
					"\"app_type\": \"ComboApp\"}, \"printsub\":\"true\", \"platform\": \"Android\"}";
		}
		else {
			jsonRequest = ParseManager
					.prepareJsonRequest(prepareEmailSignUpRequest(emailId,
							password, flag));
		}
		String response = WebServiceManager.callWebService(
				AppConstants.URL_EMAIL_FACEBOOK_SIGNUP, jsonRequest, 0, 30000);
		LoginResponseModel signUpReponse = ParseManager
				.prepareWebServiceResponseObject(LoginResponseModel.class,
						response);
		// On failure the server's error text is thrown under code "2010" and nothing is persisted;
		// only a successful response reaches the storage step.
		if (!signUpReponse.isSuccess()) {
			throw (new CoreException("2010",
					signUpReponse.getError()));
		} else {
			storeDataInSharedPreference(signUpReponse, emailId, "email",
					password);
		}
	}

	/**
	 * Called only after a response has been accepted. The mode string drives analytics: "login"
	 * always logs a login, and any other mode logs a login when the server reports the account
	 * already existed, otherwise a sign-up.
	 */
	private static void storeDataInSharedPreference(
			LoginResponseModel signUpReponse, String emailId, String mode,String password)
			throws CoreException {

		if (mode.equalsIgnoreCase("login")) {
			AnswersWrapper.logLoginEvent(mode);
		} else {
			if (signUpReponse.isAlready_exists()) {
				AnswersWrapper.logLoginEvent(mode);
			} else {
				AnswersWrapper.logSignUpEvent(mode);
			}
		}
		PersistentManager.setUserId(signUpReponse.getUser_id());
		PersistentManager.setAuthToken(signUpReponse.getAuth_token());
		PersistentManager.setDisplayName(signUpReponse.getDisplay_name());
		// The password is stored as passed in: the real password for email flows, an empty string
		// for single-sign-on Facebook, and null for the other social flows.
		PersistentManager.storePass(password);
		// Social logins pass a null email, so the stored email that was used to build their
		// request is left in place.
		if (emailId != null) {
			PersistentManager.setFBEmail(emailId);
		}

		PersistentManager.setIsUserAuthenticationDone(true);
		GoogleAnalyaticHandler.sendRegistrationEventToGA(mode,
				signUpReponse.isAlready_exists());
		// The progress upload is issued last, once the new session values have been written and
		// authentication has been flagged as done.
		callSaveArticlesProgressApi(Utils.getUserId(), getArticlesProgressRequest(MyApplication.getAppContext()));
	}

	/**
	 * Reads the "RememberSpot" preferences, where each article has a base key holding its position
	 * plus companion keys formed by appending "duration", "contentId" and "type". For example,
	 * "42"="0.5", "42duration"="120", "42type"="fake" and "42contentId"="c9" become one item under
	 * "42" with p 0.5, t 120, type fake and contentId c9.
	 */
	public static ArticleProgressRequestModel getArticlesProgressRequest(Context context){
		HashMap<String, ArticleProgressItem > hashMap= new HashMap<>();
		SharedPreferences sharedPreferences= context.getSharedPreferences("RememberSpot", Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()){
			// Companion keys are skipped here so that each article is visited once, through its
			// base key; a base key whose own name ends in one of these suffixes would be skipped
			// as well.
			if(!entry.getKey().endsWith("duration") && !entry.getKey().endsWith("contentId") && !entry.getKey().endsWith("type")){
					String type = sharedPreferences.getString(entry.getKey()+"type", null);
					// Entries with no stored type, or of type "web", are left out of the upload.
					if(type!=null && !type.equals("web")){
					ArticleProgressItem articleProgressObject = new ArticleProgressItem();
					articleProgressObject.setP(sharedPreferences.getString(entry.getKey(), null));
					articleProgressObject.setT(sharedPreferences.getString(entry.getKey()+"duration", null));
					articleProgressObject.setType(type);
					if(type!=null && type.equals("fake")){
						articleProgressObject.setContentId(sharedPreferences.getString(entry.getKey()+"contentId", null));
					}
					hashMap.put(entry.getKey(),articleProgressObject);
				}
			}
		}
		// The platform string is "amazon_mobile" on Amazon builds and "android_mobile" otherwise;
		// the same choice recurs in the saved-article calls below.
		return new ArticleProgressRequestModel(AppConstants.isAmazon?"amazon_mobile":"android_mobile",Utils.getAuthToken(),hashMap);
	}
	/**
	 * Enqueues the upload and returns at once. Only on success is RememberSpot asked to sync its
	 * data; on error the failure is logged and the local preferences are left untouched.
	 */
	public static void callSaveArticlesProgressApi(String userId,ArticleProgressRequestModel articleProgressRequestModel){
		MazConnectAPIClient.getRequest().saveArticlesProgressApi(userId,articleProgressRequestModel).enqueue(new MazConnectAPICallback<ResponseModel>() {
			@Override
			public void onSuccess(ResponseModel response) {
				Log.e(getClass().getSimpleName(),"onSuccess Response");
				RememberSpot.getInstance(MyApplication.getAppContext()).syncData();
			}
			@Override
			public void onError(String message) {
				Log.e(getClass().getSimpleName(),"onError");
			}
		});
	}
	/**
	 * Serves both email sign-up and the default email login, which differ only in the URL they
	 * post to.
	 */
	private static EmailSignUpLoginRequestContainer prepareEmailSignUpRequest(
			String emailId, String password, boolean flag) {
		EmailSignUpLoginRequestContainer emailSignUpRequest = new EmailSignUpLoginRequestContainer();
		EmailSignUpLoginRequestModel requestModel = new EmailSignUpLoginRequestModel();
		requestModel.setEmail(emailId);
		requestModel.setPassword(password);
		requestModel.setApp_id(AppConstants.APP_ID);
		requestModel.setApp_type("ComboApp");
		emailSignUpRequest.setApp_user(requestModel);
		emailSignUpRequest.setForce(false);
		return emailSignUpRequest;
	}

	/**
	 * Builds a flat model with no container, carrying the same fields as the single-sign-on
	 * literal bodies: email, password, platform, printsub, app id and app type.
	 */
	private static RebelEmailSignUpLoginRequestModel prepareRebelEmailSignUpRequest(
			String emailId, String password, boolean flag) {
		RebelEmailSignUpLoginRequestModel requestModel = new RebelEmailSignUpLoginRequestModel();
		requestModel.setEmail(emailId);
		requestModel.setPassword(password);
		requestModel.setPlatform("Android");
		requestModel.setPrintsub(true);
		requestModel.setApp_id(AppConstants.APP_ID);
		requestModel.setApp_type("ComboApp");
		return requestModel;
	}

	/**
	 * The Bloomberg body carries the API key in place of a password and sets force to true, unlike
	 * the default container.
	 */
	private static BBEmailSignUpLoginRequestContainer prepareBBEmailSignUpRequest(
			String emailId, String password, boolean flag) {
		BBEmailSignUpLoginRequestContainer emailSignUpRequestContainer = new BBEmailSignUpLoginRequestContainer();
		BBEmailSignUpLoginRequestModel bbLoginRequestModel = new BBEmailSignUpLoginRequestModel();
		bbLoginRequestModel.setEmail(emailId);
		bbLoginRequestModel.setKey(AppConstants.MAZ_API_KEY);
		bbLoginRequestModel.setApp_id(AppConstants.APP_ID);
		bbLoginRequestModel.setApp_type("ComboApp");
		emailSignUpRequestContainer.setApp_user(bbLoginRequestModel);
		emailSignUpRequestContainer.setForce(true);
		return emailSignUpRequestContainer;
	}

	// Login
	public static String logInWithEmailId(String emailId, String password)
			throws CoreException {
		// The returned message is filled only in single-sign-on mode, from the subscription data's
		// user message, and only when both the response and that data are present; otherwise the
		// caller receives null.
		LoginResponseModel loginResponse;
		String message = null;
		if(MyApplication.getInstance().getResources().
				getBoolean(R.bool.kSingleSignOn)){
			String response = WebServiceManager.callWebService(
					AppConstants.URL_EMAIL_LOGIN, "{\"app_user\":{\"email\":\""+escapeJson(emailId)+"\", \"password\":\""+escapeJson(password)+"\", \"app_id\": \""+ AppConstants.APP_ID+"\", " +
							"\"app_type\": \"ComboApp\"}, \"printsub\":\"true\", \"platform\": \"Android\"}", 0, 30000);
			loginResponse = ParseManager
					.prepareWebServiceResponseObject(LoginResponseModel.class,
							response);
			if(loginResponse != null && loginResponse.getSubscriptionDataModel() != null){
				message = loginResponse.getSubscriptionDataModel().getUserMessageDescription();
			}
		}
		else {
			String response = WebServiceManager.callWebService(
					AppConstants.URL_EMAIL_LOGIN,
					ParseManager
							.prepareJsonRequest(prepareEmailSignUpRequest(emailId,
									password, false)), 0, 30000);
			loginResponse = ParseManager
					.prepareWebServiceResponseObject(LoginResponseModel.class,
							response);
		}
		// A rejected login throws code "2003" with the server's error, and no session data is
		// stored.
		if (!loginResponse.isSuccess()) {
			throw (new CoreException("2003",
					loginResponse.getError()));
		} else {
			storeDataInSharedPreference(loginResponse, emailId, "login",
					password);
		}
		return message;
	}

	// forgotPassword
	public static void forgotPassword(String emailId) throws CoreException {

		// The model-based container is built on both paths but serialized only when single sign-on
		// is off.
		ForgotPasswordRequestContainer forgotPasswordRequest = prepareForgotPasswordRequest(emailId);
		String requestBoySring = "";
		if(AppUtils.isSingleSignOn()){
			// The single-sign-on body sends printsub and the app fields but, unlike the login
			// bodies, no platform.
			requestBoySring = "{\"printsub\":\"true\", \"app_user\":{\"app_id\":\"" + AppConstants.APP_ID +"\",\"app_type\":\"ComboApp\",\"email\":\"" +escapeJson(emailId)+"\"}}";
		}else {
			requestBoySring= ParseManager
					.prepareJsonRequest(forgotPasswordRequest);
		}
		String response = WebServiceManager.callWebService(
				AppConstants.URL_FORGOT_PASSWORD, requestBoySring, 0, 30000);
		MasterResponse master = ParseManager
				.prepareWebServiceResponseObject(MasterResponse.class, response);
		// A rejected reset request surfaces as code "2011" with the server's error text.
		if (!master.isSuccess()) {
			throw (new CoreException(
					"2011",
					master.getError()));
		}
	}

	private static ForgotPasswordRequestContainer prepareForgotPasswordRequest(
			String emailId) {
		ForgotPasswordRequestContainer forgotPasswordRequest = new ForgotPasswordRequestContainer();
		ForgotPasswordRequestModel requestModel = new ForgotPasswordRequestModel();
		requestModel.setEmail(emailId);
		requestModel.setApp_type("ComboApp");
		requestModel.setApp_id(AppConstants.APP_ID);
		forgotPasswordRequest.setApp_user(requestModel);
		return forgotPasswordRequest;
	}

	/**
	 * Takes the email, token and first name already held in PersistentManager, so these must be
	 * stored before this call. Both branches post to the shared sign-up/login URL and then hand
	 * the parsed reply to the storage step with a null email.
	 */
	public static void loginWithFacebook() throws CoreException {
		if(MyApplication.getInstance().getResources().
				getBoolean(R.bool.kSingleSignOn)){
			String jsonRequest = "{\"app_user\":{\"email\":\""+escapeJson(PersistentManager.getFBEmail())+"\",\"fb_oauth_token\":\""+escapeJson(PersistentManager.getFBToken())+"\"," +
					"\"display_name\":\""+ escapeJson(PersistentManager.getFBFirstName()) +"\", \"app_id\": \""+ AppConstants.APP_ID+"\", " +
					"\"app_type\": \"ComboApp\"}, \"printsub\":\"true\", \"platform\": \"Android\"}";
			String response = WebServiceManager.callWebService(
					AppConstants.URL_EMAIL_FACEBOOK_SIGNUP, jsonRequest, 0, 30000);
			LoginResponseModel facebookLoginResponse = ParseManager
					.prepareWebServiceResponseObject(
							LoginResponseModel.class, response);
			storeDataInSharedPreference(facebookLoginResponse, null, "facebook","");
		}else{
			FacebookRequestContainer facebookRequest = createFacebookRequestContainer();
			String jsonRequest = ParseManager.prepareJsonRequest(facebookRequest);
			String response = WebServiceManager.callWebService(
					AppConstants.URL_EMAIL_FACEBOOK_SIGNUP, jsonRequest, 0, 30000);
			LoginResponseModel facebookLoginResponse = ParseManager
					.prepareWebServiceResponseObject(
							LoginResponseModel.class, response);
			storeDataInSharedPreference(facebookLoginResponse, null, "facebook",null);
		}
	}

	/**
	 * The email field is filled from the stored Facebook email, and the display name is sent empty
	 * on both paths.
	 */
	public static void loginWithTwitter(String token, String token_secret) throws CoreException {
		if(MyApplication.getInstance().getResources().
				getBoolean(R.bool.kSingleSignOn)){
			String jsonRequest = "{\"app_user\":{\"email\":\""+escapeJson(PersistentManager.getFBEmail())+"\",\"tw_auth_token\":\""+escapeJson(token)+"\"," +
					"\"display_name\":\"\",\"tw_auth_secret\":\""+escapeJson(token_secret)+"\", \"app_id\": \""+ AppConstants.APP_ID+"\", " +
					"\"app_type\": \"ComboApp\"}, \"printsub\":\"true\", \"platform\": \"Android\"}";
			String response = WebServiceManager.callWebService(
					AppConstants.URL_EMAIL_FACEBOOK_SIGNUP, jsonRequest, 0, 30000);
			LoginResponseModel twitterLoginResponse = ParseManager
					.prepareWebServiceResponseObject(
							LoginResponseModel.class, response);
			storeDataInSharedPreference(twitterLoginResponse, null, "twitter",null);
		}else{
			TwitterRequestContainer twitterRequest = createTwitterRequestContainer(token, token_secret);
			String jsonRequest = ParseManager.prepareJsonRequest(twitterRequest);
			String response = WebServiceManager.callWebService(
					AppConstants.URL_EMAIL_FACEBOOK_SIGNUP, jsonRequest, 0, 30000);
			LoginResponseModel twitterLoginResponse = ParseManager
					.prepareWebServiceResponseObject(
							LoginResponseModel.class, response);
			storeDataInSharedPreference(twitterLoginResponse, null, "twitter",null);
		}
	}

	private static FacebookRequestContainer createFacebookRequestContainer() {
		FacebookRequestContainer model = new FacebookRequestContainer();
		FBSignUpLoginRequestModel fbSignUpLoginRequestModel = new FBSignUpLoginRequestModel();
		fbSignUpLoginRequestModel
				.setApp_id(AppConstants.APP_ID);
		fbSignUpLoginRequestModel.setApp_type("ComboApp");
		fbSignUpLoginRequestModel.setEmail(PersistentManager.getFBEmail());
		fbSignUpLoginRequestModel.setFb_oauth_token(PersistentManager
				.getFBToken());
		fbSignUpLoginRequestModel.setDisplay_name(PersistentManager
				.getFBFirstName());
		model.setApp_user(fbSignUpLoginRequestModel);
		return model;
	}

	private static TwitterRequestContainer createTwitterRequestContainer(String token, String token_secret) {
		TwitterRequestContainer model = new TwitterRequestContainer();
		TwitterLoginRequestModel twitterLoginRequestModel = new TwitterLoginRequestModel();
		twitterLoginRequestModel
				.setApp_id(AppConstants.APP_ID);
		twitterLoginRequestModel.setApp_type("ComboApp");
		twitterLoginRequestModel.setEmail(PersistentManager.getFBEmail());
		twitterLoginRequestModel.setTw_auth_token(token);
		twitterLoginRequestModel.setTw_auth_secret(token_secret);
		twitterLoginRequestModel.setDisplay_name("");
		model.setApp_user(twitterLoginRequestModel);
		return model;
	}


	/**
	 * Always sends the model-based body whatever the sign-on mode. The parsed response is
	 * discarded, so only exceptions raised by the call or the parse reach the caller.
	 */
	public static void forgetPasswordAPICall(String emailId) throws Exception {
		ForgotPasswordRequestContainer forgotPasswordRequest = createForgotPasswordRequestContainer(emailId);
		String requestBoySring = ParseManager
				.prepareJsonRequest(forgotPasswordRequest);
		String response = WebServiceManager.callWebService(
				AppConstants.URL_FORGOT_PASSWORD, requestBoySring, 0, 30000);
		ParseManager
				.prepareWebServiceResponseObject(MasterResponse.class, response);
	}

	private static ForgotPasswordRequestContainer createForgotPasswordRequestContainer(
			String emailId) {
		ForgotPasswordRequestContainer model = new ForgotPasswordRequestContainer();
		ForgotPasswordRequestModel requestModel = new ForgotPasswordRequestModel();
		requestModel.setApp_id(AppConstants.APP_ID);
		requestModel.setApp_type("ComboApp");
		requestModel.setEmail(emailId);
		model.setApp_user(requestModel);
		return model;
	}

	/**
	 * Returns null straight away. The saved list arrives later through the callback, which
	 * publishes it via CachingManager.setSaveItemList and setSaveList.
	 */
	public static ArrayList<Menu> getSaveArticlesFromServer() {
	MazConnectAPIClient.getRequest().getSavedArticlesApi(Utils.getUserId(),AppConstants.isAmazon?"amazon_mobile":"android_mobile",Utils.getAuthToken()).enqueue(new MazConnectAPICallback<SavedArticlesResponseModel>() {
		@Override
		public void onSuccess(SavedArticlesResponseModel response) {
			Log.e(getClass().getSimpleName(),"onSuccess Response");
				// An empty response, or one whose contents are null or empty (in which case
				// prepareMenuList returns null), leaves the existing cache unchanged.
				if (!AppUtils.isEmpty(response)) {
					ArrayList<Menu> menuList = prepareMenuList(response
							.getContents());
					if (menuList != null && !menuList.isEmpty()) {
						// Storing Image Localy

						for (Menu singleMenu : menuList) {
							File archiveFolder = FileManager
									.getFolderOnExternalDirectory("Archive");
							File imagePath = new File(
									(archiveFolder + File.separator + singleMenu.getIdentifier())
											+ "");
							// An image is treated as already downloaded when a file named after
							// the item's identifier exists in the Archive folder; otherwise a
							// HandleSaveAsynkTask is started on the shared thread pool, so
							// downloads for several items run in parallel.
							if (!imagePath.exists()) // check if image already donot hahppend download image and store
							{
								HandleSaveAsynkTask handlesaveAsnkTask=new HandleSaveAsynkTask(singleMenu,3);
								handlesaveAsnkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
							}
						}

						// The raw response is written to a file named "Save" plus the app id; any
						// failure here is swallowed so that the in-memory caches below are still
						// updated.
						try {
							AppFeedManager.writeMenu(
									"Save"
											+ AppConfig.AppId,
									response.toString());

						} catch (Exception e) {
						}

						CachingManager.setSaveItemList(menuList);
						// Builds the list of identifiers alone, in the same order as the menus,
						// for the second cache.
						ArrayList<String> tempList = new ArrayList<String>();
						if (!menuList.isEmpty()) {
							for (Menu item : menuList) {
								tempList.add(item.getIdentifier());
							}
							CachingManager.setSaveList(tempList);

						}
					}

				}
			}
		@Override
		public void onError(String message) {
			Log.e(getClass().getSimpleName(),"onError");
		}
	});
		return null;
	}

	/**
	 * Builds the query string from the stored token and user id, for example SAVE_ITEM_URL
	 * followed by "auth_token=abc&user_id=7".
	 */
	private static String prepareSaveUrl() {
		String authToken = PersistentManager.getAuthToken();
		String userId = String.valueOf(PersistentManager.getUserId());
		return AppConstants.SAVE_ITEM_URL + "auth_token=" + authToken
				+ "&user_id=" + userId;
	}

	/**
	 * Sends the article identifier in the call path rather than the body; the body carries only
	 * the platform string and the auth token.
	 */
	public static void saveArticleToServer(String itemIdentifer)
			throws Exception {
		SaveArticleRequestModel savearticlerequestmodel=new SaveArticleRequestModel(AppConstants.isAmazon?"amazon_mobile":"android_mobile",Utils.getAuthToken());
		ApiManager.callSaveArticleApi(Utils.getUserId(),itemIdentifer,savearticlerequestmodel);
	}

	public static void saveAllArticleToServer(String feedId) throws Exception {
		String requestString = ParseManager
				.prepareJsonRequest(prepareSaveAllArticleModel(feedId));
	// Posts to the fixed "/items/save_all" path on the staging base URL; the response text is not
	// read.
	WebServiceManager.callWebService(AppConstants.STAG_API_BASE_URL
					+ "/items/save_all",
			requestString, 0, 30000);
	}

	private static SaveAllArticleRequestData prepareSaveAllArticleModel(
			String feedId) {
		SaveAllArticleRequestData saveAllArticleRequestData = new SaveAllArticleRequestData();
		String authToken = PersistentManager.getAuthToken();
		// The user id is converted to text with String.valueOf, so whatever
		// PersistentManager.getUserId returns is sent in its string form.
		String userId = String.valueOf(PersistentManager.getUserId());

		saveAllArticleRequestData.setAuth_token(authToken);
		saveAllArticleRequestData.setUser_id(userId);
		saveAllArticleRequestData.setFeed_id(feedId);

		return saveAllArticleRequestData;

	}

	/**
	 * Returns null, not an empty list, when the input is null or empty, so callers must check for
	 * null before iterating.
	 */
	public static ArrayList<Menu> prepareMenuList(
			ArrayList<SaveArticleResponseModel> contentsList) {
		ArrayList<Menu> menuArray = null;
		if (contentsList != null && !contentsList.isEmpty()) {
			menuArray = new ArrayList<Menu>();

			for (SaveArticleResponseModel item : contentsList) {
				Menu menu = new Menu();
				menu.setContentUrl(item.getItems());
				menu.setDefault(item.isDefault());
				menu.setTabletDefault(item.isTabletDefault());
				// Cover fields are copied only when a cover model is present; otherwise the menu
				// keeps no image, height, width or sizes.
				if (item.getArticleCoverModel() != null) {
					menu.setImage(item.getArticleCoverModel().getUrl());
				}
				menu.setBannerId(item.getBannerId());
				menu.setCoverDate(item.getCoverDate());
				menu.setCustomUrl(item.getCustomUrl());
				menu.setLastViewed(item.isLastViewed());
				menu.setLocked(item.isLocked());
				menu.setLayout(item.getLayout());
				menu.setType(item.getType());
				menu.setTitle(item.getTitle());
				menu.setIdentifier(item.getIdentifier());
				menu.setSourceUrl(item.getSourceUrl());
				if(item.getArticleCoverModel()!=null) {
					menu.setImage(item.getArticleCoverModel().getUrl());
					menu.setHeight(item.getArticleCoverModel().getHeight());
					menu.setWidth(item.getArticleCoverModel().getWidth());
					menu.setSizes(item.getArticleCoverModel().getSizes());
				}
				menuArray.add(menu);
			}

		}
		return menuArray;
	}
	public static void downloadAndSaveImage(String url, String articleId) throws Exception {
		StringBuilder bigImageURLString = null ;
		// The url must be non-empty and contain a dot, else nothing is saved; its last dot should
		// begin the file extension. For example, ".../cover.jpg" becomes ".../cover-2048.jpg".
		if(url!=null && url.length()>0){
			int punctuationLastIndex=url.lastIndexOf(".");
			if(punctuationLastIndex!=-1){
				bigImageURLString = new StringBuilder(url);
				bigImageURLString.insert(punctuationLastIndex,"-2048");
			}
		}
		if(bigImageURLString==null){
			return;
		}
		// The enlarged URL is downloaded and the bitmap is handed to FileManager.getImagePath
		// under the article id; any download or file error propagates to the caller.
		FileManager.getImagePath(WebServiceManager.downloadBitmap(bigImageURLString.toString(), false),articleId);

	}
	/**
	 * Unlike downloadAndSaveImage, the URL is used exactly as given, with no size suffix inserted.
	 */
	public static void downloadAndSaveSponsorImage(String url, String articleId) throws Exception {
		FileManager.getImagePath(WebServiceManager.downloadBitmap(url, false),articleId);

	}
	/**
	 * This overload saves into the named folder instead of the default image path.
	 */
	public static void downloadAndSaveSponsorImage(String url, String articleId,String folderName) throws Exception {
		FileManager.getImagePath(WebServiceManager.downloadBitmap(url, false),articleId,folderName);

	}
}

/*
 * Sends HTTP GET and POST requests and reports each outcome by filling a caller-supplied
 * FeedResponse instead of returning it. On 200 or 201 it stores the body text, a success flag,
 * status 1 and the raw response. Other statuses go through wrapHttpError, and network exceptions
 * become negative codes. GET runs through HttpHelper.execute, while each POST builds its own
 * client and connection manager and shuts it down afterwards. Both paths ask for gzip and
 * decompress when Content-Encoding says gzip.
 */
package com.library.managers;

import com.library.helpers.FeedResponse;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpManager {
	

	/**
	 * Passes null headers, so only the Accept-Encoding header is sent.
	 */
	public void executeGetRequest(String url, FeedResponse feedResponse) {
		executeGetRequest(url, null, feedResponse);
	}

	public void executePostRequest(String url, FeedResponse feedResponse, StringEntity entity) {
		executePostRequest(url, null, feedResponse, entity);
	}

	public void executeGetRequest(String url, List<NameValuePair> httpHeaderParams, FeedResponse feedResponse) {
		
		// Only spaces are escaped, so " a b " becomes "a%20b", and every other character passes
		// through unchanged.
		final String _url = url.trim().replace(" ", "%20");
		HttpGet getRequest = new HttpGet(_url);
		HttpEntity entity = null;
		// generateString undoes this compression only when the reply's Content-Encoding header is
		// gzip.
		getRequest.addHeader("Accept-Encoding", "gzip");
		
		if (httpHeaderParams != null) {
			Iterator iterator = httpHeaderParams.iterator();
			while (iterator.hasNext()){
				NameValuePair nameValue = (NameValuePair)iterator.next();
				// addHeader appends rather than replaces, so a repeated name sends two headers.
				getRequest.addHeader(nameValue.getName().toString(), nameValue.getValue().toString());
			}
		}
		try {
			long startTime = System.currentTimeMillis();
			HttpResponse httpResponse = HttpHelper.execute(getRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			long stopTime = System.currentTimeMillis();
			
				if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
					entity = httpResponse.getEntity();
					if (entity != null) {
						// generateString returns null if reading or closing fails. A 201 is then
						// still marked successful without a body, while a 200 leaves feedResponse
						// unset.
						String responseStrData = generateString(httpResponse,_url);
						if (responseStrData != null) {

							feedResponse.setSucessStatus(true);
							feedResponse.setResonseString(responseStrData);
							feedResponse.setStatusCode(1);
							feedResponse.setHttpResponse(httpResponse);

						} else {
							if (statusCode == HttpStatus.SC_CREATED) {
								feedResponse.setSucessStatus(true);
								feedResponse.setStatusCode(1);
								feedResponse.setHttpResponse(httpResponse);
							}
						}
					}
				} else if(statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
					// A 503 gets -1004, the same code a plain IOException gets below.
					feedResponse.setStatusCode(-1004);
				} else {
						wrapHttpError(httpResponse, feedResponse);
			}
		} catch (UnknownHostException e) {
			// Unknown hosts and refused connections both map to -1002. These IOException
			// subclasses must be caught before the final IOException catch, or all of them would
			// become -1004.
			feedResponse.setStatusCode(-1002);
		} catch (ClientProtocolException e) {
			if(e.getStackTrace()!= null)
			     e.printStackTrace();
			
			feedResponse.setStatusCode(-1005);
		} catch (ConnectTimeoutException e) {
			if(e.getStackTrace()!= null)
			     e.printStackTrace();
			feedResponse.setStatusCode(-1003);
		} catch (ConnectException e) {
			if(e.getStackTrace()!= null)
			     e.printStackTrace();
			feedResponse.setStatusCode(-1002);
		} catch (IOException e) {
			if(e.getStackTrace()!= null)
			     e.printStackTrace();
			feedResponse.setStatusCode(-1004);
		} finally {
			try {
				if (entity != null) {
					// Consuming the entity drains any unread content so the underlying connection
					// can be released. An IOException here is ignored.
					entity.consumeContent();
				}
			} catch (IOException e) {

			}
		}
	}
	
	public void executePostRequest(String url, List<NameValuePair> httpHeaderParams, FeedResponse feedResponse, StringEntity paramEntity) {
		
		// Also escapes '+' so the server does not read it as a space. For example, "a+b c" becomes
		// "a%2Bb%20c".
		final String _url = url.trim().replace(" ", "%20").replace("+", "%2B");
		HttpEntity entity = null;
		ClientConnectionManager cm = null;
		try {
			HttpParams params = new BasicHttpParams();
			// A connect that takes longer than 10000 ms raises ConnectTimeoutException, which is
			// reported as -1003.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			// Create and initialize scheme registry
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(
					new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// URLs with https and no explicit port connect on 7443.
			schemeRegistry.register(
					new Scheme("https", SSLSocketFactory.getSocketFactory(), 7443));
			// Create an HttpClient with the ThreadSafeClientConnManager.
			cm = new ThreadSafeClientConnManager(params, schemeRegistry);
			// A new client and connection manager are created on each call, so no connections are
			// pooled across calls.
			DefaultHttpClient mClient = new DefaultHttpClient(cm, params);
			HttpPost request = new HttpPost(_url.trim());

			// setHeader forces a JSON content type. The httpHeaderParams argument is not read
			// anywhere in this method.
			request.setHeader("Content-type", "application/json");
			request.addHeader("Accept-Encoding", "gzip");
			request.setEntity(paramEntity);
				
				HttpResponse httpResponse = mClient.execute(request);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
					entity = httpResponse.getEntity();
					Header contentEncoding = httpResponse.getFirstHeader(HTTP.CONTENT_ENCODING);
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						// Wraps the entity so EntityUtils reads decompressed bytes.
						entity = new GzipDecompressingEntity(entity);
					}
					String responseStrData = EntityUtils.toString(entity, HTTP.UTF_8);
					if (responseStrData != null) {

						feedResponse.setSucessStatus(true);
						feedResponse.setResonseString(responseStrData);
						feedResponse.setStatusCode(1);
						feedResponse.setHttpResponse(httpResponse);

					} else {
						if (statusCode == HttpStatus.SC_CREATED) {
							feedResponse.setSucessStatus(true);
							feedResponse.setStatusCode(1);
							feedResponse.setHttpResponse(httpResponse);
						}
					}
				} else {
					// Unlike GET, a 503 reaches wrapHttpError here and keeps its code of 503.
					wrapHttpError(httpResponse, feedResponse);
				}
		} catch (UnknownHostException e) {
			feedResponse.setStatusCode(-1002);
		} catch (ClientProtocolException e) {
			if(e.getStackTrace()!= null)
			     e.printStackTrace();
			feedResponse.setStatusCode(-1005);
		} catch (ConnectTimeoutException e) {
			if(e.getStackTrace()!= null)
			     e.printStackTrace();
			feedResponse.setStatusCode(-1003);
		} catch (IOException e) {
			if(e.getStackTrace()!= null)
			     e.printStackTrace();
			feedResponse.setStatusCode(-1004);
		} finally {
			try {
				if (entity != null) {
					entity.consumeContent();
				}
			} catch (IOException e) {

			}
			if (cm != null) {
				// Shutting down the per-call manager closes its connections. Without this, every
				// POST would leave its own manager open.
				cm.shutdown();
			}
		}
	}
	
	

	/**
	 * Maps HTTP error statuses into feedResponse. A 408 becomes -1003, matching a connect timeout,
	 * while any other code such as 404 is copied unchanged. The error body is also stored, read
	 * without gzip handling.
	 */
	private void wrapHttpError(HttpResponse httpResponse,
			FeedResponse feedResponse) {

		int statusCode = httpResponse.getStatusLine().getStatusCode();

		switch (statusCode) {

		case HttpStatus.SC_REQUEST_TIMEOUT:
			feedResponse.setStatusCode(-1003);
			break;

		default:
			feedResponse.setStatusCode(statusCode);
			break;
		}
		feedResponse.setHttpResponse(httpResponse);
		feedResponse
				.setResonseString(getStringFromHTTPResponse(httpResponse));

	}

	/**
	 * Returns null when the response has no entity or reading fails.
	 */
	public String getStringFromHTTPResponse(HttpResponse httpResponse) {

		String responseString = null;
		InputStream itream = null;
		try {
			HttpEntity entitiy = httpResponse.getEntity();
			if (entitiy != null) {
				itream = entitiy.getContent();
				responseString = generateString(itream);
			}
		} catch (IOException e) {
		}
		return responseString;
	}
	
	/**
	 * Reads the body line by line and appends "\n" after each line. For example, "a\r\nb" becomes
	 * "a\nb\n". Bytes are decoded with the platform default charset. Any read or close failure
	 * returns null instead of partial text.
	 */
	public String generateString(HttpResponse httpResponse, String url) {
		
		String result = null;
		InputStream instream = null;
		StringBuilder builder = new StringBuilder();
		try {

			// Assumes the entity is non-null, which the GET path checks before calling.
			instream = httpResponse.getEntity().getContent();
			
			Header contentEncoding = httpResponse.getFirstHeader(HTTP.CONTENT_ENCODING);
			
			if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
				instream = new GZIPInputStream(instream);
			}

			InputStreamReader reader= new InputStreamReader(instream);
			BufferedReader buffer= new BufferedReader(reader);
			String cur;
			while((cur=buffer.readLine()) != null){
				builder.append(cur + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}

		try {
			instream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}
		result = builder.toString();
		return result;
	}

    /**
     * Same line-by-line reading as the other overload but without gzip handling, and it closes the
     * stream it was given.
     */
    public String generateString(InputStream stream)  
    {

        String result = null;
        InputStreamReader reader = new InputStreamReader(stream);
       BufferedReader buffer = new BufferedReader(reader);
       StringBuilder builder = new StringBuilder();
       try
       {
           String cur;
           while( (cur = buffer.readLine()) != null )
           {
              builder.append(cur + "\n");
           }
       }
       catch (IOException e)
       {
           e.printStackTrace();
           return result;
       }

       try
       {
           stream.close();
       }
       catch (IOException e)
       {
           e.printStackTrace();
           return result;
       }
       result = builder.toString();
       return result;
        
       
    }
    
    
    /**
     * Posts form-encoded parameters through HttpURLConnection. Any exception is printed and
     * swallowed, so the caller receives no result or error.
     */
    public void excutePost(String targetURL, String urlParameters)
    {
    	URL url;
    	HttpURLConnection connection = null;  
    	try {
    //Create connection
    	url = new URL(targetURL);
    	
    	connection = (HttpURLConnection)url.openConnection();
    	// The default Authenticator is process-wide and affects every later connection that asks
    	// for credentials.
    	Authenticator.setDefault(new ProxyAuthenticator("PROXY_USER", "PROXY_PASSWORD"));

		// These system properties are JVM-wide, so they also change the proxy used by other HTTP
		// code in the process.
		System.setProperty("http.proxyHost", "203.0.113.20");
		System.setProperty("http.proxyPort", "8080");
    	connection.setRequestMethod("POST");
    	connection.setRequestProperty("Content-Type", 
    	    "application/x-www-form-urlencoded");
    				
    	// The length is counted from getBytes, which uses the default charset.
    	connection.setRequestProperty("Content-Length", "" + 
    	         Integer.toString(urlParameters.getBytes().length));
    	connection.setRequestProperty("Content-Language", "en-US");  
    				
    	connection.setUseCaches (false);
    	connection.setDoInput(true);
    	connection.setDoOutput(true);

    	//Send request
    	DataOutputStream wr = new DataOutputStream (connection.getOutputStream ());
    	// writeBytes writes only the low byte of each char.
    	wr.writeBytes (urlParameters);
    	wr.flush ();
    	wr.close ();

    	//Get Response	
    	InputStream is = connection.getInputStream();
    	BufferedReader rd = new BufferedReader(new InputStreamReader(is));
    	String line;
    	StringBuffer response = new StringBuffer(); 
    	// Response lines are joined with '\r' rather than kept with their original endings.
    	while((line = rd.readLine()) != null) {
    	  response.append(line);
    	  response.append('\r');
    	}
    	rd.close();

    	} catch (Exception e) {

    	   e.printStackTrace();
    	  } finally {

    	   if(connection != null) {
    	    // Runs on both success and failure, releasing the connection once the request is done.
    	    connection.disconnect(); 
    	   }
    	  }
    }
}

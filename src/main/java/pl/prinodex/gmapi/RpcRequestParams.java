package pl.prinodex.gmapi;

import java.util.Map;

import pl.prinodex.gmapi.errors.Errors;

/**
 *
 * Parameters needed for making RPC request.
 */
public class RpcRequestParams {

	/**
	 *
	 * Implementation of Builder pattern for request params.
	 */
	public static class RequestParamsBuilder {
		public String method;
		public Errors.CODES emptyException;
		public Errors.CODES gmException;
		public Map<String, Object> params;
		public String methodNameSpace;

		/**
		 * Builds RpcRequestParams instance based on provided data.
		 * @return RpcRequestParams instance
		 */
		public RpcRequestParams build() {
			RpcRequestParams requestParams = new RpcRequestParams();
			requestParams.setMethod(this.method);
			requestParams.setParams(this.params);
			requestParams.setGmException(this.gmException);
			requestParams.setEmptyException(this.emptyException);
			requestParams.setMethodNameSpace(this.methodNameSpace);

			return requestParams;
		}

		public RequestParamsBuilder setEmptyResponseCodeException(Errors.CODES emptyException) {
			this.emptyException = emptyException;
			return this;
		}

		public RequestParamsBuilder setGmCodeException(Errors.CODES exception) {
			this.gmException = exception;
			return this;
		}

		public RequestParamsBuilder setMethod(String method) {
			this.method = method;
			return this;
		}

		public RequestParamsBuilder setMethodNameSpace(String methodNameSpace) {
			this.methodNameSpace = methodNameSpace;
			return this;
		}

		public RequestParamsBuilder setParams(Map<String, Object> params) {
			this.params = params;
			return this;
		}

	}

	public String method;

	public Errors.CODES emptyException;

	public Errors.CODES gmException;

	public Map<String, Object> params;

	public String methodNameSpace;

	/**
	 * Gets empty exception code.
	 * @return Errors.CODE instance
	 */
	public Errors.CODES getEmptyException() {
		return emptyException;
	}

	/**
	 * Gets error code associated with error while sending request.
	 * @return Errors.CODE instance
	 */
	public Errors.CODES getGmException() {
		return gmException;
	}

	/**
	 * Gets name of RPC method.
	 * @return RPC method name
	 */
	public String getMethod() {
		return method;
	}

	/**
	 * Gets method name space.
	 * @return method name space
	 */
	public String getMethodNameSpace() {
		return this.methodNameSpace;
	}

	/**
	 * Gets parameters of RPC request.
	 * @return Map of request params
	 */
	public Map<String, Object> getParams() {
		return params;
	}

	public void setEmptyException(Errors.CODES emptyException) {
		this.emptyException = emptyException;
	}

	public void setGmException(Errors.CODES exception) {
		this.gmException = exception;
	}

	/**
	 * Sets name of RPC method.
	 * @param method RPC method namd.
	 */
	public void setMethod(String method) {
		this.method = method;
	}

	public void setMethodNameSpace(String nameSpace) {
		this.methodNameSpace = nameSpace;
	}

	/**
	 * Sets request parameters.
	 * @param params Map of parameters.
	 */
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

}

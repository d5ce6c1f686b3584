package pl.prinodex.commonutils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs a reflective call on a worker thread and stops waiting after timeout milliseconds, so a
 * hanging call cannot block the caller for longer than that per attempt.
 */
public class DeadlockSafeMethodExecutor
{
	public int timeout = 2000;
	public int retries = 1;
	
	public class Result
	{
		public boolean isTimeout;
		public Exception exception;
		public Object object; // return value if the call finished without exception
	}

	public class AsyncMethodCall extends Thread
	{
		public Result result;
		public Class<?> targetClass;//class of object
		public Object target;//instance of object
		public String methodName;
		public Object[] args;
		
		public AsyncMethodCall(Result result, Class<?> targetClass, Object target, String methodName, Object... args)
		{
			// exactly one of target and targetClass has to be given
			if (!(target != null ^ targetClass != null) || methodName == null)
			{
				throw new RuntimeException();
			}
			
			this.result = result;
			this.targetClass = targetClass;
			this.target = target;
			this.methodName = methodName;
			this.args = args;
		}
		
		@Override
		public void run()
		{
			// Parameter types are the runtime classes of the arguments, so getMethod needs a
			// method declared with exactly those types; a null argument leaves its type entry
			// null.
			Class<?>[] paramTypes = null;
			if (args != null)
			{
				paramTypes = new Class<?>[args.length];
				for (int i = 0; i < paramTypes.length; i++)
				{
					if (args[i] != null)
					{
						paramTypes[i] = args[i].getClass();
					}
				}
			}
			
			try
			{
			
				Method method;//method to be executed
				if (target == null)//static method
				{
					method = targetClass.getMethod(methodName, paramTypes);
				}
				else//method of instance
				{
					method = target.getClass().getMethod(methodName, paramTypes);
				}
				
				result.object = method.invoke(target, args);//running a command
			}
			catch (NoSuchMethodException e)
			{
				result.exception = e;
			}
			catch (IllegalAccessException e)
			{
				result.exception = e;
			}
			catch (IllegalArgumentException e)
			{
				result.exception = e;
			}
			catch (InvocationTargetException e)
			{
				result.exception = e;
			}
		}
	}

	public final Result executeMethod(Class<?> targetClass, Object target, String methodName, Object... args)
	{
		Result result = new Result();//result variable
		Thread thread = new AsyncMethodCall(result, targetClass, target, methodName, args);
		
		thread.start();//executing a command
		
		//wait for finish of executing the method
		try
		{
			// An interrupt of the waiting thread ends the wait early and is kept on the thread; the
			// outcome is then decided by isAlive alone.
			thread.join(timeout);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		
		//if the thread is still alive after waiting, the call has timed out
		if (thread.isAlive())
		{
			result.isTimeout = true;
			// interrupt only asks the worker to stop; a call that ignores it keeps running and can
			// still write into this result later.
			thread.interrupt();
		}
		
		return result;
	}
	
	public Result executeStaticMethod(Class<?> targetClass, String methodName, Object... args)
	{
		int retryCount = 0;
		Result result;
		
		// The call runs at most retries + 1 times: with retries = 1, once plus one rerun after a
		// timeout. An exception never triggers a rerun.
		do
		{
			result = executeMethod(targetClass, null, methodName, args);
			retryCount++;// if there is a timeout rerun the command
		}
		while (result.isTimeout && retryCount <= retries && !Thread.currentThread().isInterrupted());
		
		return result;
	}
	
	public Result executeInstanceMethod(Object object, String methodName, Object... args)
	{
		int retryCount = 0;
		Result result;
		
		do
		{
			result = executeMethod(null, object, methodName, args);
			retryCount++;
		}
		while (result.isTimeout && retryCount <= retries && !Thread.currentThread().isInterrupted());
		
		return result;
	}
	
	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}
	
	public void setRetries(int retries)
	{
		this.retries = retries;
	}
}

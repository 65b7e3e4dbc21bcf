package hashtag.ui;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Упрощённый аналог AsyncTask: задачи выполняются по очереди через SerialExecutor в пуле потоков,
 * результат передаётся в onPostExecute через Handler.
 * @param <Params> тип параметров задачи
 * @param <Progress> тип прогресса
 * @param <Result> тип результата
 */
public abstract class BackgroundTask<Params, Progress, Result>
{
  /**
   * When true, onPostExecute is skipped, but the task still ends FINISHED.
   */
  public final AtomicBoolean cancelled = new AtomicBoolean();
  public final FutureTask<Result> future;
  public final WorkerCallable<Params, Result> worker;
  /**
   * Set when call() starts. done() posts a result only if the worker never ran, so a result is
   * posted at most once.
   */
  public final AtomicBoolean workerStarted = new AtomicBoolean();
  public static final Executor PARALLEL_EXECUTOR;

  // Исполнитель по умолчанию: задачи выполняются последовательно, а не параллельно
  public static volatile Executor defaultExecutor;
  /**
   * execute2 accepts only PENDING, so each instance runs once: PENDING, then RUNNING, then
   * FINISHED on the handler thread.
   */
  public volatile Status2 status;
  public static final ResultHandler  handler;

  /**
   * Основной метод, выполняющий вычисления в фоновом потоке
   * @param params параметры, переданные в execute2
   * @return результат
   */
  public abstract Result doInBackground2(Params... params);

  /**
   * Абстрактный класс, реализующий точку входа (из фонового потока)
   * @param <Params> - параметры
   */
  public static abstract class WorkerCallable <Params, Result>
          implements Callable<Result>
  {
    public Params[] params;

    public WorkerCallable()
    {
    }
  }

  /**
   * Класс, запускаемый в фоновом потоке и вызывающий doInBackground2
   */
  public class TaskWorker extends WorkerCallable<Params, Result>
  {
    /**
     * Метод, вызываемый при запуске фонового потока. В нем вызывается метод doInBackground2 для вычисления и возвращается его результат
     * @return результат
     * @throws Exception
     */
    public Result call() throws Exception
    {
      // Must precede doInBackground2 so that done() sees the flag and does not post a second
      // result.
      workerStarted.set(true);
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      Result result = doInBackground2(this.params);
      postResult(result);
      return result;
    }
  }

  /**
   * Состояния задачи
   */
  public enum Status2 {
    PENDING,
    RUNNING,
    FINISHED
  }



  /**
   * Метод вызываемый фоновой задачей для отправки результата
   * @param result результат вычислений
   * @return тот же результат
   */
  public final Result postResult(Result result) {
    TaskResult<Result> taskResult = new TaskResult<Result>(this, result);
    // what = 1 selects the branch in ResultHandler that calls onPostExecute.
    handler.obtainMessage(1, taskResult).sendToTarget();
    return result;
  }

  /**
   * Является ли задача отмененной
   */
  public final boolean isCancelled() {
    return this.cancelled.get();
  }

  /**
   * Ёмкость очереди задач пула потоков
   */
  private static final int TASK_QUEUE_CAPACITY_DEFAULT = 128;
  /**
   * Время жизни простаивающих потоков пула, сек
   */
  private static final int TIMEOUT_SECONDS_DEFAULT = 1;

  static
  {
    int cpuCount = Runtime.getRuntime().availableProcessors();
    SerialExecutor serialExecutor = new SerialExecutor();
    // For example, 4 CPUs give 5 core threads, up to 9 threads and a queue of 128. Past that,
    // execute throws RejectedExecutionException.
    int corePoolSize = cpuCount + 1;
    int maximumPoolSize = cpuCount * 2 + 1;
    int keepAliveSeconds = TIMEOUT_SECONDS_DEFAULT;
    BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(TASK_QUEUE_CAPACITY_DEFAULT);
    ThreadFactory threadFactory = new TaskThreadFactory();
    PARALLEL_EXECUTOR = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue, threadFactory);
    defaultExecutor = serialExecutor;
    // Handler() binds to the looper of the thread that first loads this class, so onPostExecute
    // runs on that thread.
    handler = new ResultHandler();
  }

  /**
   * Задача и её результат, передаваемые в ResultHandler
   * @param <Data>
   */
  public static class TaskResult <Data>
  {
    public final BackgroundTask task;
    public final Data[] data;
    public TaskResult(BackgroundTask task, Data... data)
    {
      this.task = task;
      this.data = data;
    }
  }

  /**
   * Фабрика потоков с именами "AsyncTask #N"
   */
  public static class TaskThreadFactory
          implements ThreadFactory
  {
    public final AtomicInteger threadCounter = new AtomicInteger(1);
    public Thread newThread(Runnable r) {
      return new Thread(r, ("AsyncTask #" + this.threadCounter.getAndIncrement()));
    }
  }

  /**
   * Встроенный в BackgroundTask обработчик результатов
   */
  public static class ResultHandler extends Handler
  {
    public ResultHandler()
    {
    }

    public void handleMessage(Message msg)
    {
      TaskResult result = (TaskResult)msg.obj;
      switch(msg.what)
      {
        case 1:
          BackgroundTask task = result.task;
          // postResult always wraps exactly one value.
          Object postResult = result.data[0];
          if(!task.isCancelled()) {
            task.onPostExecute(postResult);
          }

          // Set even for cancelled tasks, so they cannot be executed again.
          task.status = Status2.FINISHED;
          break;
        case 2:
          Objects.requireNonNull(result.task);
      }

    }
  }

  /**
   * Последовательное выполнение задач: следующая задача передаётся в PARALLEL_EXECUTOR
   * только после завершения предыдущей.
   */
  public static class SerialExecutor
          implements Executor
  {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Runnable active;

    public SerialExecutor()
    {
    }

    public synchronized void scheduleNext() {
      Runnable next = tasks.poll();
      active = next;
      if (next != null) {
        PARALLEL_EXECUTOR.execute(next);
      }
    }

    public synchronized void execute(Runnable runnable) {
      // scheduleNext runs in finally, so a task that throws still lets the next one start.
      tasks.offer(()-> {
        try {
          runnable.run();
        } finally {
          scheduleNext();
        }
      });
      // Submits directly only when idle; otherwise the running wrapper starts the next task when
      // it finishes.
      if (active == null) {
        scheduleNext();
      }
    }
  }

  /**
   * Запуск асинхронной задачи
   * @param params параметры для doInBackground2
   * @return эта задача
   */
  public final BackgroundTask<Params, Progress, Result> execute2(Params... params) {
    Executor exec = BackgroundTask.defaultExecutor;
    if(this.status != Status2.PENDING) {
      switch(status) {
        case RUNNING: throw new IllegalStateException("IllegalStateException - Cannot execute task: the task is already running.");
        case FINISHED: throw new IllegalStateException("IllegalStateException - Cannot execute task: the task has already been executed (a task can be executed only once)");
      }
    }

    this.status = Status2.RUNNING;
    // Params must be set before submission; the worker reads them on the pool thread.
    this.worker.params = params;
    exec.execute(this.future);
    return this;
  }


  /**
   * Вызывается в главном потоке с результатом, если задача не отменена
   */
  public abstract void	onPostExecute(Result result);

  public BackgroundTask()
  {
    final WorkerCallable<Params, Result> mWorker = new TaskWorker();
    this.status = Status2.PENDING;
    this.worker = mWorker;
    this.future = new FutureTask<Result>(mWorker) {
      public void done() {
        try {
          // get() does not block here because the future has already completed.
          Result result = (Result) this.get();
          if(!BackgroundTask.this.workerStarted.get()) {
            BackgroundTask.this.postResult(result);
          }
        } catch (InterruptedException interruptedException) {
          Log.w("AsyncTask", interruptedException);
        } catch (ExecutionException executionException) {
          // An exception from doInBackground2 is rethrown on the pool thread.
          throw new RuntimeException("RuntimeException - An error occured while executing doInBackground()", executionException.getCause());
        } catch (CancellationException cancellationException) {
          // A task cancelled before it started posts null, so the handler still sets it to
          // FINISHED.
          if(!BackgroundTask.this.workerStarted.get()) {
            BackgroundTask.this.postResult((Result)null);
          }
        }

      }
    };

  }
}

// Stand-in for the cluster's spark-sql CLI, started by stubs/spark-sql: runs each statement of -f FILE or
// -e STATEMENTS through spark.sql with Hive support and prints what queries return.
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;

public class SparkSql {
    public static void main(String[] args) throws Exception {
        String text = "-e".equals(args[0]) ? args[1] : new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8");
        SparkSession spark = SparkSession.builder().appName("spark-sql").enableHiveSupport().getOrCreate();
        for (String statement : text.split(";")) {
            if (!statement.trim().isEmpty()) {
                Dataset<Row> result = spark.sql(statement);
                if (result.columns().length > 0) {
                    result.show(1000, false);
                }
            }
        }
        spark.stop();
    }
}
